// Stand-in for the BR channel SDK's Application base class: a plain Application.
package com.brsdk.android;

import android.app.Application;

public class BRApplication extends Application {
}
