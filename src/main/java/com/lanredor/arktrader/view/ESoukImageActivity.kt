package com.lanredor.arktrader.view

import android.os.Bundle
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.lanredor.arktrader.R
import com.lanredor.arktrader.data.global.AppConfig

/**
 * Full-size picture of an e-souk item; the "imgURL" extra is the picture's address. This is the
 * role of the older DeliverImageActivity, on its layout.
 */
class ESoukImageActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        AppConfig.setActivityModes(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_deliver_image)

        // A missing extra gives a null url, which is still passed to Glide as it stands.
        val url = intent.getStringExtra("imgURL")
        val image = findViewById<ImageView>(R.id.img_full_thumbnail)
        // Nothing is loaded if the layout has no view with this id.
        if (image != null) {
            Glide.with(this).load(url).into(image)
        }
    }
}
