package com.RenvaLia;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.react.ReactActivity;
import com.quavavex.bbpaylibrary.utils.VersionUpdataUtils;

import org.devio.rn.splashscreen.SplashScreen;

public class MainActivity extends ReactActivity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // 显示SplashScreen
    SplashScreen.show(this);  // 这里显示启动画面
    Log.e("onCreate: " , "MainActivity");
    super.onCreate(savedInstanceState);
    // Pan the window so the focused field stays visible above the soft keyboard, instead of
    // resizing the layout.
    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

    // 被带到前台时直接结束当前activity
    if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
      finish();
      // Return at once so no more of onCreate runs for an activity that is finishing.
      return;
    }
    // 启动时检查新版本
    VersionUpdataUtils.getNewVersion(this);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
  }

  /**
   * Returns the name of the main component registered from JavaScript. This is used to schedule
   * rendering of the component.
   */
  @Override
  protected String getMainComponentName() {
    return "RenvaLia";
  }
}
