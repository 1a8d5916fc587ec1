/*
 * Plays one of seven bundled sounds chosen by name, unless the mute preference is set or the
 * notification stream volume is zero. A single MediaPlayer is kept in mp and replaced on every
 * call. The lazily created companion instance lets callers share that player.
 */
package com.lanredor.arktrader.utils

import android.content.Context
import android.media.AudioManager
import android.media.MediaPlayer
import com.lanredor.arktrader.ATraderApp
import com.lanredor.arktrader.R

class SoundManager {

    private var mp: MediaPlayer? = null

    fun playSound(mContext: Context?, kindOfSound: String?) {
        // The mute preference is read first and defaults to false, so sounds play unless it was
        // set.
        val isMuteSounds: Boolean = ATraderApp.prefs.pull("isMuteSounds", false)
        if (isMuteSounds)
            return
        var stereoVolume: Int
        if(mContext==null){
            return
        }
        val audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        try {
            stereoVolume = audioManager.getStreamVolume(AudioManager.STREAM_NOTIFICATION)
            // A notification volume of zero returns before any player is touched, so a sound that
            // is already playing keeps going.
            if (stereoVolume == 0) {
                return
            }
            // Resetting and releasing the previous player stops any sound still playing and frees
            // it before a new player is created. Calls made in quick succession therefore cut each
            // other off rather than overlap.
            mp?.apply {
                this.reset()
                this.release()
            }
            mp = null
            // An unknown sound name leaves mp null, so no sound is started.
            when (kindOfSound) {
                SELECTACCOUNT -> mp = MediaPlayer.create(mContext, R.raw.selectaccount)
                NEWUPDATEORDER -> mp = MediaPlayer.create(mContext, R.raw.newupdateorder)
                CANCELORDER -> mp = MediaPlayer.create(mContext, R.raw.cancelorder)
                LOGOUT -> mp = MediaPlayer.create(mContext, R.raw.logout)
                LOGIN -> mp = MediaPlayer.create(mContext, R.raw.login)
                CLOSEPOSITION -> mp = MediaPlayer.create(mContext, R.raw.closeposition)
                NEWPOSITION -> mp = MediaPlayer.create(mContext, R.raw.newposition)
            }
            mp!!.start()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * These are the names callers pass as kindOfSound. Each one maps to the raw resource of the
     * same name.
     */
    companion object {
        private const val SELECTACCOUNT = "selectaccount"
        private const val NEWUPDATEORDER = "newupdateorder"
        private const val CANCELORDER = "cancelorder"
        private const val LOGOUT = "logout"
        private const val LOGIN = "login"
        private const val CLOSEPOSITION = "closeposition"
        private const val NEWPOSITION = "newposition"

        @Volatile
        private var sInstance: SoundManager? = null
        /**
         * The instance is created on first access and reused after that.
         */
        val instance: SoundManager?
            get() {
                if (sInstance == null) {
                    sInstance = SoundManager()
                }
                return sInstance
            }

        // Callers also write getInstance().
        @JvmName("getInstanceCompat") fun getInstance(): SoundManager? = instance
    }

}
