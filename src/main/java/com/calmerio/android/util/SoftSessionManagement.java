package com.calmerio.android.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.calmerio.android.CalmeRioApp;
import com.calmerio.android.ui.home.HomeActivity;
import com.calmerio.android.ui.load.stripe.LoadCardActivity;
import com.calmerio.android.ui.pin.PinActivity;

import java.util.Collection;
import java.util.HashMap;

import timber.log.Timber;

/**
 * Asks for the PIN after the app has spent time in the background. Every stop schedules a check 5
 * s later. If nothing is resumed by then and a stopped HomeActivity is held, mPinStartFlag is set.
 * The next resume unwinds to HomeActivity and opens the PIN screen from it.
 */
public class SoftSessionManagement implements Application.ActivityLifecycleCallbacks
{
    boolean mPinStartFlag = false;
    /**
     * Keyed by getLocalClassName plus the instance identity hash, so each live instance of an
     * activity class has its own entry.
     */
    HashMap<String, StateRecord> mStateHash = new HashMap<>();
    // Reference to the stopped HomeActivity, used to launch the PIN screen
    Activity mStoppedHomeActivity;

    @Override
    public void onActivityResumed(Activity activity)
    {
        // The LoadCardActivity check runs before the else branch below. That screen clears the
        // flag first and so is never finished by it.
        updateHashTable(activity, new StateRecord(ActivityState.RESUMED));

        // Clear flags when LoadCardActivity resumes
        if (activity instanceof LoadCardActivity)
        {
            mPinStartFlag = false;
            mStoppedHomeActivity = null;
        }

        if (activity instanceof HomeActivity)
        {
            // The PIN screen is started from the held stopped instance, not the resuming one,
            // which is finished right after.
            if (mStoppedHomeActivity != null && mPinStartFlag)
            {
                // Launch PIN activity and finish the resuming HomeActivity
                mStoppedHomeActivity.startActivity(PinActivity.getVerificationIntent(mStoppedHomeActivity));
                activity.finish();
            }
            mPinStartFlag = false;
            mStoppedHomeActivity = null;
        }
        else
        {
            // Finishing each activity as it resumes unwinds the back stack toward HomeActivity.
            if (mPinStartFlag && mStoppedHomeActivity != null)
            {
                // All other activities are finished while the PIN is pending
                activity.finish();
            }
        }

    }

    @Override
    public void onActivityPaused(Activity activity)
    {
        updateHashTable(activity, new StateRecord(ActivityState.PAUSED));
    }

    @Override
    public void onActivityStopped(Activity activity)
    {
        updateHashTable(activity, new StateRecord(ActivityState.STOPPED));

        // Keep reference to HomeActivity so the PIN screen can be launched from it
       if (activity instanceof HomeActivity) mStoppedHomeActivity = activity;

        checkTopActivity();
    }

    @Override
    public void onActivityDestroyed(Activity activity)
    {
        // Removal is per instance, so other live instances of that class keep their entries.
        removeFromHashTable(activity);

        // There should be no reference if HomeActivity is destroyed
        if (activity instanceof HomeActivity) mStoppedHomeActivity = null;
    }

    /**
     * The no-argument Handler binds to the calling thread's Looper, and lifecycle callbacks arrive
     * on the main thread. Each stop schedules its own check, and an earlier pending one is not
     * cancelled.
     */
    private void checkTopActivity()
    {
        // Nothing to do if no PIN is set up on the device
        if (!PinActivity.isPinSetup(CalmeRioApp.getInstance())) return;

        // Wait a few seconds to check if the app went to the background
        new Handler()
        {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                // Check if application on the top
                if(isAppForeground()) return;

                if (mStoppedHomeActivity != null)
                {
                    // Stays set until HomeActivity or LoadCardActivity resumes.
                    mPinStartFlag = true;
                    Timber.d("SoftSessionManagement - PIN will be asked");
                }
            }
        }.sendEmptyMessageDelayed(0, 5000);
    }

    void updateHashTable(Activity activity, StateRecord state)
    {
        String className  = activity.getLocalClassName() + "@" + Integer.toHexString(System.identityHashCode(activity));
        Timber.d("SoftSessionManagement Key:%s State:%s", className, state.getState().toString());

        // update Activity state in the hash table
        if (mStateHash.containsKey(className))
        {
            mStateHash.remove(className);
        }
        mStateHash.put(className, state);
    }

    private void removeFromHashTable(Activity activity)
    {
        String className = activity.getLocalClassName() + "@" + Integer.toHexString(System.identityHashCode(activity));

        if (mStateHash.containsKey(className))
        {
            mStateHash.remove(className);
            Timber.d("SoftSessionManagement removed:%s ", className);
        }
    }

    /**
     * That returns true if there is at least one activity resumed(on the top).
     * @return boolean is app in foreground
     */
    private boolean isAppForeground()
    {
        // An empty table counts as background. PAUSED entries do not count as foreground.
        Collection<StateRecord> details = mStateHash.values();

        for(StateRecord record : details)
        {
            if(record.isResumed()) return true;
        }

        return false;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Ignored callbacks
    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onActivityStarted(Activity activity)
    {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState)
    {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState)
    {
    }

    ///////////////////////////////////////////////////////////////////////////
    // INNER CLASSES
    ///////////////////////////////////////////////////////////////////////////

    /**
     * State and timestamp of an activity.
     */
    public class StateRecord
    {
        public ActivityState mState;
        public long mTimestamp;

        public StateRecord(ActivityState state)
        {
            mState = state;
            // Wall-clock milliseconds, so elapsed time jumps if the device clock changes.
            mTimestamp = System.currentTimeMillis();
        }

        public ActivityState getState()
        {
            return mState;
        }

        public long getTimestamp()
        {
            return mTimestamp;
        }

        public long getElapsedTime()
        {
            return System.currentTimeMillis() - mTimestamp;
        }

        public boolean isResumed()
        {
            return mState == ActivityState.RESUMED;
        }
    }

    public enum ActivityState
    {
        RESUMED,
        PAUSED,
        STOPPED
    }
}
