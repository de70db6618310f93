/*
 * Reads the permissions array from the intent and starts the request before the parent's onCreate
 * runs, and offers an IntentBuilder_ for callers. A caller sets the array with permissions(...)
 * and calls startForResult. The outcome arrives in the caller's onActivityResult under that
 * request code, as RESULT_OK or RESULT_CANCELED.
 */
package com.torlelio.customermobile.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;

public final class PermissionsActivity_
    extends PermissionsActivity
{

    public static PermissionsActivity_.IntentBuilder_ intent(Context context) {
        return new PermissionsActivity_.IntentBuilder_(context);
    }

    public static PermissionsActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new PermissionsActivity_.IntentBuilder_(fragment);
    }

    public static PermissionsActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new PermissionsActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    private void init_(Bundle savedInstanceState) {
        injectExtras_();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey("permissions")) {
                // The array is replaced only when the key exists; otherwise the field keeps its
                // previous value.
                permissions = extras_.getStringArray("permissions");
            }
            // The request starts here whenever the intent carries any extras, even without the
            // permissions key.
            requestPermissions();
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        super.setIntent(newIntent);
        // A new intent re-reads the array and asks again.
        injectExtras_();
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<PermissionsActivity_.IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, PermissionsActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), PermissionsActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), PermissionsActivity_.class);
            fragmentSupport_ = fragment;
        }

        public PermissionsActivity_.IntentBuilder_ permissions(String[] permissions) {
            // Stored under "permissions", the key that injectExtras_ reads.
            return super.extra("permissions", permissions);
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Tries the support fragment, then the framework fragment, then the context, so the
            // answer goes back to whichever began the builder.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The fragment options overload needs API 16; below that, lastOptions is not
                    // passed.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        ActivityCompat.startActivityForResult(((Activity) context), intent, requestCode, lastOptions);
                    } else {
                        // Without an Activity the screen starts with no way to return RESULT_OK or
                        // RESULT_CANCELED to the caller.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
