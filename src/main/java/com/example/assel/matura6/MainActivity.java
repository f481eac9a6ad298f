/*
 * Lets the user pick authors with ten checkboxes and passes the picks on to TextActivity as a
 * string of flags. onCheckboxClicked keeps each pick in three places at once: a boolean per box in
 * the default SharedPreferences, a static list of 0/1 flags, and a static count of picks. That
 * count decides whether the send button is enabled. onCreate clears all three on a fresh launch;
 * otherwise, when the count is positive, it copies the stored booleans back onto the checkboxes.
 * sendAuthors turns the list into a "0"/"1" string and starts TextActivity with it.
 */
package com.example.assel.matura6;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Holds one Integer per author, 1 for picked and 0 for not, in the same order as the
     * checkboxes. The list is raw, so reads need a cast. Because it is static, every instance
     * shares it and it outlives activity recreation for as long as the class stays loaded.
     */
    public static List authorsList = new ArrayList();
    /**
     * Counts the entries in authorsList that equal 1. Each checkbox click adds or subtracts one
     * rather than recounting, and the send button is enabled only while the count is above zero.
     */
    public static int authorsSelected;
    public static String selectedAuthor="Empty";
    /**
     * Holds the STATE extra of the intent that last created this activity, or null when none was
     * given.
     */
    public static String state;
    /**
     * Intent extra key under which sendAuthors passes the flag string to TextActivity.
     */
    public final static String EXTRA_AUTHOR = "com.matura.matura6.AUTHOR";
    /**
     * Counts sendAuthors calls per instance, so it restarts at zero whenever the activity is
     * recreated.
     */
    int sendCount=0;



        static {
        // The list is still empty when this runs at class load, so it gets one 0 per author. The
        // set() calls in onCreate and onCheckboxClicked only replace existing slots and would
        // throw on an empty list.
        if (authorsList.size() == 0) {
            for (int i = 0; i < TextActivity.numAuthors; i++) {
                authorsList.add(0);
            }

        }
      }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // This STATE extra and savedInstanceState together decide below whether the stored
        // selections are wiped.
        Intent i = getIntent();
        state = i.getStringExtra("com.matura.matura6.STATE");
        SharedPreferences preferences;
        preferences =PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = preferences.edit();


        // No state extra and no saved instance state means a fresh launch: clear every stored
        // selection. A recreation (such as a rotation) keeps the selection.
        if(state==null && savedInstanceState==null){
            Log.d("STATE", "FROM LAUNCH");
            edit.putBoolean("checkbox0", false);
            edit.putBoolean("checkbox1", false);
            edit.putBoolean("checkbox2", false);
            edit.putBoolean("checkbox3", false);
            edit.putBoolean("checkbox4", false);
            edit.putBoolean("checkbox5", false);
            edit.putBoolean("checkbox6", false);
            edit.putBoolean("checkbox7", false);
            edit.putBoolean("checkbox8", false);
            edit.putBoolean("checkbox9", false);
            edit.apply();
            // Zeroes the in-memory flags and the count as well, so they agree with the cleared
            // preferences. After this, authorsSelected is 0 and the restore step below is skipped.
            for(int k=0;k<TextActivity.numAuthors; k++){
                authorsList.set(k,0);
            }
            authorsSelected=0;

        }
        else{
            Log.d("STATE",state);
        }
        Log.d("MAIN",String.valueOf(TextActivity.selectedAuthor));

        // The layout must be set before the findViewById calls that follow, which would otherwise
        // return null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Button button = findViewById(R.id.button2);
        // Copies each stored "checkboxN" boolean onto the checkbox with id checkBoxN, and a
        // missing key reads as false. With no picks, the checkboxes keep the states the layout
        // gives them.
        if(authorsSelected > 0){
            button.setEnabled(true);
            CheckBox check = findViewById(R.id.checkBox0);
            if(preferences.getBoolean("checkbox0", false)){
                check.setChecked(true);
            }
            else{
                check.setChecked(false);
            }
            check = findViewById(R.id.checkBox1);
            if(preferences.getBoolean("checkbox1", false)){
                check.setChecked(true);
            }
            else{
                check.setChecked(false);
            }
            check = findViewById(R.id.checkBox2);
            if(preferences.getBoolean("checkbox2", false)){
                check.setChecked(true);
            }
            else{
                check.setChecked(false);
            }
            check = findViewById(R.id.checkBox3);
            if(preferences.getBoolean("checkbox3", false)){
                check.setChecked(true);
            }
            else{
                check.setChecked(false);
            }
            check = findViewById(R.id.checkBox4);
            if(preferences.getBoolean("checkbox4", false)){
                check.setChecked(true);
            }
            else{
                check.setChecked(false);
            }
            check = findViewById(R.id.checkBox5);
            if(preferences.getBoolean("checkbox5", false)){
                check.setChecked(true);
            }
            else{
                check.setChecked(false);
            }
            check = findViewById(R.id.checkBox6);
            if(preferences.getBoolean("checkbox6", false)){
                check.setChecked(true);
            }
            else{
                check.setChecked(false);
            }
            check = findViewById(R.id.checkBox7);
            if(preferences.getBoolean("checkbox7", false)){
                check.setChecked(true);
            }
            else{
                check.setChecked(false);
            }
            check = findViewById(R.id.checkBox8);
            if(preferences.getBoolean("checkbox8", false)){
                check.setChecked(true);
            }
            else{
                check.setChecked(false);
            }
            check = findViewById(R.id.checkBox9);
            if(preferences.getBoolean("checkbox9", false)){
                check.setChecked(true);
            }
            else{
                check.setChecked(false);
            }
        }
        else{
            button.setEnabled(false);
        }
    }

    /**
     * Expects a CheckBox as view, since it is cast at once. Its isChecked value is taken as the
     * box's new state, so true means the box has just been checked.
     */
    public void onCheckboxClicked(View view) {
        SharedPreferences preferences;
        preferences =PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = preferences.edit();

        Button button = findViewById(R.id.button2);
        boolean checked = ((CheckBox) view).isChecked();
        // Each case writes the same three records for its box N: preference "checkboxN", list slot
        // N and the count. Because slots 0 to 9 are fixed, TextActivity.numAuthors must be at
        // least ten. Example: checking box 2 and then unchecking it sets slot 2 to 1 then back to
        // 0, and moves the count from 0 to 1 and back to 0.
        switch (view.getId()) {
            case R.id.checkBox0:
                if (checked) {
                    edit.putBoolean("checkbox0", true);
                    edit.apply();
                    authorsList.set(0, 1);
                    authorsSelected++;

                }
                else{
                    authorsList.set(0, 0);
                    edit.putBoolean("checkbox0", false);
                    edit.apply();
                    authorsSelected--;
                }
                break;

            case R.id.checkBox1:
                if (checked) {
                    edit.putBoolean("checkbox1", true);
                    edit.apply();
                    authorsList.set(1, 1);
                    authorsSelected++;

                }
                else{
                    authorsList.set(1, 0);
                    edit.putBoolean("checkbox1", false);
                    edit.apply();
                    authorsSelected--;
                }
                break;
            case R.id.checkBox2:
                if (checked) {
                    edit.putBoolean("checkbox2", true);
                    edit.apply();
                    authorsList.set(2, 1);
                    authorsSelected++;

                }
                else{
                    authorsList.set(2, 0);
                    edit.putBoolean("checkbox2", false);
                    edit.apply();
                    authorsSelected--;
                }
                break;
            case R.id.checkBox3:
                if (checked) {
                    edit.putBoolean("checkbox3", true);
                    edit.apply();
                    authorsSelected++;
                    authorsList.set(3, 1);


                }
                else{
                    authorsList.set(3, 0);
                    edit.putBoolean("checkbox3", false);
                    edit.apply();
                    authorsSelected--;
                }
                break;
            case R.id.checkBox4:
                if (checked) {
                    edit.putBoolean("checkbox4", true);
                    edit.apply();
                    authorsList.set(4, 1);
                    authorsSelected++;
                }
                else{
                    authorsList.set(4, 0);
                    edit.putBoolean("checkbox4", false);
                    edit.apply();
                    authorsSelected--;
                }
                break;
            case R.id.checkBox5:
                if (checked) {
                    edit.putBoolean("checkbox5", true);
                    edit.apply();
                    authorsList.set(5, 1);
                    authorsSelected++;
                }
                else{
                    authorsList.set(5, 0);
                    edit.putBoolean("checkbox5", false);
                    edit.apply();
                    authorsSelected--;
                }
                break;
            case R.id.checkBox6:
                if (checked) {
                    edit.putBoolean("checkbox6", true);
                    edit.apply();
                    authorsList.set(6, 1);
                    authorsSelected++;
                }
                else{
                    authorsList.set(6, 0);
                    edit.putBoolean("checkbox6", false);
                    edit.apply();
                    authorsSelected--;
                }
                break;
            case R.id.checkBox7:
                if (checked) {
                    edit.putBoolean("checkbox7", true);
                    edit.apply();
                    authorsList.set(7, 1);
                    authorsSelected++;
                }
                else{
                    authorsList.set(7, 0);
                    edit.putBoolean("checkbox7", false);
                    edit.apply();
                    authorsSelected--;
                }
                break;
            case R.id.checkBox8:
                if (checked) {
                    edit.putBoolean("checkbox8", true);
                    edit.apply();
                    authorsList.set(8, 1);
                    authorsSelected++;
                }
                else{
                    authorsList.set(8, 0);
                    edit.putBoolean("checkbox8", false);
                    edit.apply();
                    authorsSelected--;
                }
                break;
            case R.id.checkBox9:
                if (checked) {
                    edit.putBoolean("checkbox9", true);
                    edit.apply();
                    authorsList.set(9, 1);
                    authorsSelected++;
                }
                else{
                    authorsList.set(9, 0);
                    edit.putBoolean("checkbox9", false);
                    edit.apply();
                    authorsSelected--;
                }
                break;
        }

        // Uses the same rule as onCreate: sending is possible only when at least one author is
        // picked.
        if(authorsSelected>0){
            button.setEnabled(true);
        }
        else{
            button.setEnabled(false);
        }


    }

    public void sendAuthors(View view) {
        SharedPreferences preferences;
        preferences =PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor edit = preferences.edit();
        // One character per author: "1" selected, "0" not
        String message="";
        // Example with ten authors and boxes 0 and 3 picked: the loop yields "1001000000".
        for(int i=0; i<TextActivity.numAuthors; i++) {
            // The cast unboxes the raw list's Object. Only the value 1 counts as picked, so any
            // other stored value becomes "0".
            if ((Integer) authorsList.get(i) == 1) {
                message+="1";
            }
            else{
                message+="0";
            }
        }
        // Starts TextActivity on top of this activity, which stays in the back stack.
        Intent intent = new Intent(this, TextActivity.class);
        intent.putExtra(EXTRA_AUTHOR, message);
        startActivity(intent);
        sendCount++;
        edit.commit();
    }

    @Override
    public void onBackPressed() {
        // Sends the whole task to the background instead of finishing this activity, so Back never
        // leaves through it and the static selection is kept.
        moveTaskToBack(true);
    }
}
