package com.cynorel.navigaion;

import static org.junit.Assert.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import android.view.LayoutInflater;
import android.view.View;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test public void inflates() {
    View v = LayoutInflater.from(RuntimeEnvironment.getApplication()).inflate(R.layout.down_manager, null);
    assertNotNull(v.findViewById(R.id.down_manager_pager));
    assertEquals("导航浏览器", RuntimeEnvironment.getApplication().getString(R.string.app_name));
  }
}
