/*
 * Demo screen whose button shows a toast with the label of each ticked box, or "Nothing Selected"
 * when none is ticked.
 */
package com.lanredor.arktrader;

import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Toast;

public class TestActivity extends AppCompatActivity {

    CheckBox cb1, cb2;
    Button button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);

        cb1 = findViewById(R.id.checkBox3);
        cb2 = findViewById(R.id.checkBox4);
        button = findViewById(R.id.button);

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With labels A and B, both ticked gives "A\nB" and only the second gives "\nB"
                // with a leading newline. When neither is ticked the builder stays empty and the
                // fallback toast shows.
                StringBuilder result = new StringBuilder();
                result.append("");
                if (cb1.isChecked()) {
                    result.append(cb1.getText().toString());
                }
                if (cb2.isChecked()) {
                    result.append("\n" + cb2.getText().toString());
                }
                if (!result.toString().equals(""))
                    Toast.makeText(getApplicationContext(), result, Toast.LENGTH_LONG).show();
                else
                    Toast.makeText(getApplicationContext(), "Nothing Selected", Toast.LENGTH_LONG).show();
            }
        });
    }
}
