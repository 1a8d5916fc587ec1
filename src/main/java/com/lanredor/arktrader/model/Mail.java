/*
 * Holds one mail message for display: id, sender, subject, content, a read flag and the date kept
 * as text. setMailDate accepts a year-first or a month-first layout and always stores the
 * year-first layout, which getDateTimeFromString parses back into a Date.
 */
package com.lanredor.arktrader.model;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class Mail implements Serializable {
    /**
     * String fields start empty rather than null, so the getters return non-null text before any
     * setter runs.
     */
    private String mId = "";
    private String mSenderName = "";
    private String mSubject = "";
    private String mMailDate = "";
    private boolean mIsRead = false;
    private String mContent = "";
    /**
     * INPUT11 and OUTBUT use the same pattern, so a year-first date is stored unchanged, to the
     * second.
     */
    private static final SimpleDateFormat DATE_FORMAT_INPUT11 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
    private static final SimpleDateFormat DATE_FORMAT_INPUT10 = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.ENGLISH);
    private static final SimpleDateFormat DATE_FORMAT_OUTBUT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);

    public String getId() {
        return mId;
    }

    public void setId(String id) {

        this.mId = id;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public void setSenderName(String senderName) {
        this.mSenderName = senderName;
    }

    public String getSubject() {
        return mSubject;
    }

    public void setSubject(String subject) {
        this.mSubject = subject;
    }

    public String getMailDate() {
        return mMailDate;
    }

    public Date getDateTimeFromString() {
        Date dateTimeFormat = null;
        // Uses HH, the 0–23 hour field, matching stored dates; returns null when parsing
        // fails.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH);
        try {
            dateTimeFormat = sdf.parse(mMailDate);
        } catch (ParseException e) {
            return null;
        }
        return dateTimeFormat;
    }

    public void setMailDate(String mailDate) throws ParseException {
        // Both offsets are zero, so the two calendar additions below leave the parsed time
        // unchanged.
        int serverTimeZoneOffsetHour = (int) 0.0;
        int serverTimeZoneOffsetHourMinutes = (int) 0.0;

        Calendar cal = Calendar.getInstance();
        try {
            cal.setTime(DATE_FORMAT_INPUT11.parse(mailDate));
        } catch (ParseException e) {
            // If this second layout also fails, its ParseException propagates to the caller and
            // mMailDate keeps its previous value.
            cal.setTime(DATE_FORMAT_INPUT10.parse(mailDate));
        }
        //Add/SUBTRACT offset

        cal.add(Calendar.HOUR_OF_DAY, serverTimeZoneOffsetHour);
        cal.add(Calendar.MINUTE, serverTimeZoneOffsetHourMinutes);

        // Example: a month/day/year input is stored as year-month-day with the same time of day.
        mMailDate = DATE_FORMAT_OUTBUT.format(cal.getTime());

    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        this.mContent = content;
    }

    public boolean getStatus() {
        return mIsRead;
    }

    public void setStatus(boolean isRead) {
        this.mIsRead = isRead;
    }
}
