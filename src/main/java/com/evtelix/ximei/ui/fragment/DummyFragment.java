/*
 * Starts an activity for a result on behalf of a FragmentActivity and reports the result through a
 * callback. The static helper adds a view-less fragment that holds the intent and the callback.
 * Once attached, the fragment checks that some activity can handle the intent, launches it,
 * forwards the result and then removes itself. When the intent is missing or cannot be resolved,
 * the fragment removes itself without calling the callback.
 */
package com.evtelix.ximei.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class DummyFragment extends Fragment {
    /**
     * The intent and callback are held only in fields, not in arguments, so a fragment that the
     * system rebuilds with the no-arg constructor has both null and just removes itself.
     */
    private Intent intent;
    private ResultCallback callback;

    public static void startActivityForResult(@NonNull Context context, @NonNull Intent intent, @NonNull ResultCallback callback) {
        // Any other Context is ignored: nothing is added and the callback is never called.
        if (context instanceof FragmentActivity) {
            FragmentActivity activity = (FragmentActivity) context;
            DummyFragment fragment = new DummyFragment(intent, callback);
            // commitAllowingStateLoss lets the add go through even after the activity has saved
            // its state.
            activity.getSupportFragmentManager().beginTransaction().add(fragment, "").commitAllowingStateLoss();
        }
    }

    public DummyFragment() {
    }

    public DummyFragment(Intent intent, ResultCallback callback) {
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (intent != null) {
            PackageManager pm = requireContext().getPackageManager();
            // Resolving first avoids the ActivityNotFoundException that startActivityForResult
            // would throw for an intent no activity handles.
            ResolveInfo info = pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info != null) {
                startActivityForResult(intent, 1);
            } else {
                removeSelf();
            }
        } else {
            removeSelf();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callback != null) {
            // The callback receives request code 1, the only code this fragment starts an activity
            // with.
            callback.onActivityResult(requestCode, resultCode, data);
        }
        removeSelf();
    }

    private void removeSelf() {
        FragmentManager manager = requireFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.remove(this);
        transaction.commitAllowingStateLoss();
    }

    public interface ResultCallback {
        void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
    }
}
