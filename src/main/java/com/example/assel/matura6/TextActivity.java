/*
 * Runs a title-guessing quiz. It picks a random text from the authors chosen on the previous
 * screen, shows a few consecutive lines as a clue, and grades the title the user types. onCreate
 * reads the author flags from the intent and calls printText. printText loads authors.json, draws
 * a text, fills the shared static fields selectedText, secretTitle, selectedAuthor and
 * selectedAuthorName, and shows a clue built by get_clue. The keyboard listener and sendMessage
 * both compare the answer with secretTitle, then call correctAns or incorrectAns, and each of
 * these draws the next text through printText.
 */
package com.example.assel.matura6;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TextActivity extends AppCompatActivity {

    public final static String EXTRA_MESSAGE = "com.matura.matura6.MESSAGE";
    public final static String EXTRA_TITLE = "com.matura.matura6.TITLE";
    public final static String EXTRA_STATE = "com.matura.matura6.STATE";
    /**
     * numAuthors is both the number of flag characters read from selectedAuthorsStr and the number
     * of leading JSON entries visited, so both must have at least this many; it also matches the
     * name map's keys 0 to 9.
     */
    public static int numAuthors = 10;
    /**
     * Holds one character per author, in JSON array order, and only '1' includes that author;
     * onCreate sets it from the intent.
     */
    public static String selectedAuthorsStr;
    public static String selectedText;
    /**
     * Holds the current text's title with its first and last characters removed; grading may
     * shorten it or replace it with a display form before incorrectAns shows it.
     */
    public static String secretTitle;
    public static int selectedAuthor;
    public static String selectedAuthorName;

    /**
     * Reads the whole authors.json asset into one UTF-8 string, using a buffer sized by
     * available(), and returns null if opening or reading throws IOException.
     */
    public String loadJSONFromAsset(Context mContext) {
        String json = null;
        try {
            InputStream is = mContext.getAssets().open("authors.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    // Picks n consecutive lines from a random position in the text as a hint.
    public String get_clue(String text, int n){
        // Counts newline characters, so n_lines is one less than the line count when the text does
        // not end with a newline.
        int n_lines = 0;
        for (int i=0; i<text.length(); i++){
            if (text.charAt(i)=='\n') n_lines++;
        }
        int n_start = (int) (Math.random()*n_lines - n + 2) + 1;
        if ((secretTitle.toLowerCase().equals("на лора“ („стон“") || secretTitle.toLowerCase().equals("маска") ||
            secretTitle.toLowerCase().equals("книгите") || secretTitle.toLowerCase().equals("песента на човека") ||
            secretTitle.toLowerCase().equals("прощално")) && n_start == 1) n_start++;
        String clue = "";
        int n_line = 1;
        // Copies characters, including each line's closing newline, while the current line is in
        // range, and stops at the first character past line n_start+2.
        for (int i=0; i<text.length(); i++){
            if (n_line>=n_start && n_line<=n_start+n-1) clue += text.charAt(i);
            if (n_line > n_start+2) break;
            if (text.charAt(i) == '\n') n_line++;
        }
        return clue;
    }

    /**
     * Chooses uniformly among all texts of the selected authors in two passes: the first pass
     * totals their text counts, and the second finds which author's block holds the drawn
     * position.
     */
    protected void printText(){
        String json = loadJSONFromAsset(this);
        try {
            JSONArray authors  = new JSONArray(json);
            int numTotalTexts = 0;
            for(int i=0;i<numAuthors;i++) {
                if (selectedAuthorsStr.charAt(i) != '1') continue;
                JSONObject obj = authors.getJSONObject(i);
                JSONArray textList = obj.getJSONArray("texts");
                numTotalTexts += textList.length();
            }
            // Draws a 1-based position from 1 to numTotalTexts. If no author is selected, the
            // total is 0, the second loop never breaks, and the previous text and title stay in
            // place.
            int selectedTextId = (int) (Math.random()*numTotalTexts)+1;
            int curN=0;
            for(int i=0;i<numAuthors;i++) {
                if (selectedAuthorsStr.charAt(i) != '1') continue;
                JSONObject obj = authors.getJSONObject(i);
                JSONArray textList = obj.getJSONArray("texts");
                curN += textList.length();
                if(curN >= selectedTextId) {
                    selectedAuthor = i;
                    // Converts the global position into an index within this author's list. For
                    // example, if authors 0 and 2 have 4 and 3 texts and the position is 6, curN
                    // reaches 7 at author 2, and the index is 6 - (7 - 3) - 1 = 1.
                    JSONObject t = textList.getJSONObject(selectedTextId-(curN-textList.length())-1);
                    selectedText = t.getString("text");
                    secretTitle = t.getString("title");
                    // Removes the first and last characters of the stored title.
                    secretTitle = secretTitle.substring(1,secretTitle.length()-1);
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Maps each JSON array index to the author's display name, and the map is rebuilt on every
        // call.
        Map<Integer, String> authorsdict = new HashMap<Integer, String>() {{
            put(0, "Христо Ботев");
            put(1, "Иван Вазов");
            put(2, "Пенчо Славейков");
            put(3, "Пейо Яворов");
            put(4, "Димчо Дебелянов");
            put(5, "Христо Смирненски");
            put(6, "Гео Милев");
            put(7, "Атанас Далчев");
            put(8, "Елисавета Багряна");
            put(9, "Никола Вапцаров");

        }};
        selectedAuthorName = authorsdict.get(selectedAuthor);
        // Shows a three-line clue; the listener and sendMessage later grade against the title
        // chosen above.
        String clue = get_clue(selectedText, 3);
        TextView textView = findViewById(R.id.textView2);
        textView.setText(clue);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_text);
        Intent intent = getIntent();
        // The flags must be set before printText runs, because printText reads them to choose the
        // text.
        selectedAuthorsStr = intent.getStringExtra("com.matura.matura6.AUTHOR");
        printText();
        EditText e = findViewById(R.id.editText);
        e.setOnEditorActionListener(messageListener);
        e.setImeActionLabel("Готово", KeyEvent.KEYCODE_ENTER);
        e.setImeActionLabel("Готово", EditorInfo.IME_ACTION_DONE);
        e.setImeActionLabel("Готово", EditorInfo.IME_ACTION_GO);
    }
    /**
     * Grades on an Enter key event or on the Done or Go editor action and returns true to consume
     * it; any other action returns false, so the default handling applies.
     */
    TextView.OnEditorActionListener messageListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int action, final KeyEvent event) {
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) ||
                    (action == EditorInfo.IME_ACTION_DONE) || (action == EditorInfo.IME_ACTION_GO)) {
                // Enter's key up follows the graded key down; it is consumed without grading.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) return true;
                // A trailing '…' or '!' is removed before comparison, so the answer is typed
                // without it, and the title shown after a wrong answer also lacks it.
                if(secretTitle.charAt(secretTitle.length()-1) == '…' || secretTitle.charAt(secretTitle.length()-1) == '!')
                    secretTitle = secretTitle.substring(0, secretTitle.length()-1);
                Log.d("ENTER", "test");
                String message = v.getText().toString().toLowerCase().trim();
                // These five titles accept alternative answers. On a wrong answer, secretTitle is
                // replaced by the display form that incorrectAns then shows.
                if (secretTitle.toLowerCase().equals("на лора“ („стон“")) {
                    if (message.equals("на лора") || message.equals("стон")) correctAns();
                    else {
                        secretTitle = "Стон";
                        incorrectAns();
                    }
                }
                else if (secretTitle.toLowerCase().equals("спи езерото, белостволи буки")) {
                    if (message.equals("спи езерото, белостволи буки") || message.equals("спи езерото")) correctAns();
                    else{
                        secretTitle = "Cпи езерото";
                        incorrectAns();
                    }
                }
                else if (secretTitle.toLowerCase().equals("писмо“ („ти помниш ли…“")) {
                    if (message.equals("писмо") || message.equals("ти помниш ли")) correctAns();
                    else{
                        secretTitle = "Писмо";
                        incorrectAns();
                    }
                }
                else if (secretTitle.toLowerCase().equals("помниш ли, помниш ли тихия двор")) {
                    if (message.equals("помниш ли, помниш ли тихия двор")
                            || message.equals("помниш ли, помниш ли")
                            || message.equals("помниш ли помниш ли тихия двор")
                            || message.equals("помниш ли помниш ли")) correctAns();
                    else{
                        secretTitle = "Помниш ли, помниш ли тихия двор";
                        incorrectAns();
                    }
                }
                else if (secretTitle.toLowerCase().equals("да се завърнеш в бащината къща")) {
                    if (message.equals("да се завърнеш в бащината къща") || message.equals("скрити вопли")) correctAns();
                    else{
                        secretTitle = "Да се завърнеш в бащината къща";
                        incorrectAns();
                    }
                }
                else if (message.equals(secretTitle.toLowerCase())) correctAns();
                else incorrectAns();
                return true;

            }
            else return false;
        }
    };
    /**
     * Shows the praise message, draws and shows the next text, and clears the input field.
     */
    protected void correctAns(){
        TextView textview = findViewById(R.id.textView3);
        textview.setText("Браво, очаквайте 6.00 на матурата!");
        printText();
        EditText messageView = findViewById(R.id.editText);
        messageView.setText("");
    }
    protected void incorrectAns(){
        TextView textview = findViewById(R.id.textView3);
        // Sets the message before printText, because printText replaces secretTitle with the
        // next text's title.
        textview.setText("Не, отговорът беше " + secretTitle + " (" + selectedAuthorName + ")");
        printText();
        EditText messageView = findViewById(R.id.editText);
        messageView.setText("");
    }
    /**
     * Grades the field's current text by the same rules as the editor listener, reading the answer
     * straight from the EditText.
     */
    public void sendMessage(View view) {
        EditText messageView = findViewById(R.id.editText);
        String message = messageView.getText().toString().toLowerCase().trim();
        // A trailing '…' or '!' is removed here too, as on the editor-action path.
        if(secretTitle.charAt(secretTitle.length()-1) == '…' || secretTitle.charAt(secretTitle.length()-1) == '!')
            secretTitle = secretTitle.substring(0, secretTitle.length()-1);
        if (secretTitle.toLowerCase().equals("на лора“ („стон“")) {
            if (message.equals("на лора") || message.equals("стон")) correctAns();
            else {
                secretTitle = "Стон";
                incorrectAns();
            }
        }
        else if (secretTitle.toLowerCase().equals("спи езерото, белостволи буки")) {
            if (message.equals("спи езерото, белостволи буки") || message.equals("спи езерото")) correctAns();
            else{
                secretTitle = "Cпи езерото";
                incorrectAns();
            }
        }
        else if (secretTitle.toLowerCase().equals("писмо“ („ти помниш ли…“")) {
            if (message.equals("писмо") || message.equals("ти помниш ли")) correctAns();
            else{
                secretTitle = "Писмо";
                incorrectAns();
            }
        }
        else if (secretTitle.toLowerCase().equals("помниш ли, помниш ли тихия двор")) {
            if (message.equals("помниш ли, помниш ли тихия двор")
                || message.equals("помниш ли, помниш ли")
                || message.equals("помниш ли помниш ли тихия двор")
                || message.equals("помниш ли помниш ли")) correctAns();
            else{
                secretTitle = "Помниш ли, помниш ли тихия двор";
                incorrectAns();
            }
        }
        else if (secretTitle.toLowerCase().equals("да се завърнеш в бащината къща")) {
            if (message.equals("да се завърнеш в бащината къща") || message.equals("скрити вопли")) correctAns();
            else{
                secretTitle = "Да се завърнеш в бащината къща";
                incorrectAns();
            }
        }
        else if (message.equals(secretTitle.toLowerCase())) correctAns();
        else incorrectAns();

    }
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra(EXTRA_STATE,"from_text");
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        switch (item.getItemId()){
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
