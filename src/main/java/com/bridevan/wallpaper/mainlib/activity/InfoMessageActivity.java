/*
 * Shows the "title" and "message" string extras of the starting intent in a padded text view;
 * tapping the text finishes the activity.
 */
package com.bridevan.wallpaper.mainlib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

/** Shows the title and message of its intent; a tap closes it. */
public class InfoMessageActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setTitle(getIntent().getStringExtra("title"));
    TextView message = new TextView(this);
    message.setText(getIntent().getStringExtra("message"));
    // Padding is in raw pixels, not density-independent units.
    message.setPadding(32, 32, 32, 32);
    message.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
    setContentView(message);
  }
}
