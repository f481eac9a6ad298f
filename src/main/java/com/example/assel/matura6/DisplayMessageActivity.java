/*
 * Shows the result of one answer by reading a MESSAGE and a TITLE string from the launching
 * intent's extras. When the two are equal it shows a success text; otherwise it shows a text that
 * names the TITLE value as the answer.
 */
package com.example.assel.matura6;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.TextView;

public class DisplayMessageActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_display_message);
        Bundle extras = getIntent().getExtras();
        String message = extras.getString("com.matura.matura6.MESSAGE");
        String title = extras.getString("com.matura.matura6.TITLE");
        TextView textView = findViewById(R.id.textView);
        Log.d("TITLE", message + "|" + title);
        if(message.equals(title)){
            textView.setText("Браво, очаквайте 6.00 на матурата!");
        }
        else {
            textView.setText("Не, отговорът е " + title);
        }
    }

}
