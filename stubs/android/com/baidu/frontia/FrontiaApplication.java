// Stand-in for Baidu Frontia's FrontiaApplication (com.baidu.frontia), the Application base class
// the app's AppContext extends; the app needs nothing from it beyond android.app.Application.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
