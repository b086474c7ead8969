// Customer-service SDK stand-in: the chat screen, showing the service title and the visitor details
// it was opened with.
package com.galmeto.customerservicemodule;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CustomerServiceActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        line(layout, in.getStringExtra("title"));
        line(layout, in.getStringExtra("nickname") + " (" + in.getStringExtra("uid") + ")");
        line(layout, in.getStringExtra("device"));
        line(layout, in.getStringExtra("extra"));
        setContentView(layout);
    }

    private void line(LinearLayout layout, String text) {
        TextView view = new TextView(this);
        view.setText(text);
        layout.addView(view);
    }
}
