/*
 * Robolectric tests cover TextActivity, the quiz started with the author-selection string that
 * MainActivity sends, and DisplayMessageActivity, which shows a verdict. They check that a clue is
 * three lines taken from a ticked author's text in the bundled JSON asset. They also check answers
 * graded from the answer button, from keyboard Done and from a hardware Enter. The tests write the
 * static secretTitle and selectedAuthorName fields directly to fix the expected answer and the
 * author shown in the reply.
 */
package com.example.assel.matura6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TextActivityTest {

    static final String SUCCESS = "Браво, очаквайте 6.00 на матурата!";

    /** Starts the quiz with the intent that MainActivity sends. */
    static TextActivity quiz(String authors) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TextActivity.class);
        intent.putExtra(MainActivity.EXTRA_AUTHOR, authors);
        return Robolectric.buildActivity(TextActivity.class, intent).setup().get();
    }

    static String text(TextActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void clueIsThreeLinesOfATickedAuthorsText() throws Exception {
        // Only position 3 is ticked, so the clue must come from the author at index 3 of the asset
        // array.
        TextActivity activity = quiz("0001000000");
        String clue = text(activity, R.id.textView2);
        // Trimming drops a trailing newline before splitting, so exactly three lines are counted.
        assertEquals(3, clue.trim().split("\n").length);
        JSONArray texts = new JSONArray(activity.loadJSONFromAsset(activity)).getJSONObject(3).getJSONArray("texts");
        boolean found = false;
        // The clue must appear word for word inside one of that author's texts.
        for (int i = 0; i < texts.length(); i++) found |= texts.getJSONObject(i).getString("text").contains(clue);
        assertTrue(clue, found);
    }

    @Test
    public void namedTitlesSkipTheFirstLine() {
        TextActivity activity = quiz("0001000000");
        TextActivity.secretTitle = "На Лора“ („Стон“";
        // Repeats the call 50 times to cover whichever line get_clue starts from. With a title
        // carrying a second name in parentheses, the clue never opens with the text's first line.
        for (int i = 0; i < 50; i++) assertFalse(activity.get_clue("a\nb\nc\nd", 3).startsWith("a"));
    }

    @Test
    public void answerButtonChecksTitle() {
        TextActivity activity = quiz("1000000000");
        EditText field = activity.findViewById(R.id.editText);
        ViewGroup screen = (ViewGroup) field.getParent();
        // The answer button has no id lookup here; it is taken as the view placed right after the
        // field in the same parent.
        View answerButton = screen.getChildAt(screen.indexOfChild(field) + 1);
        // Surrounding spaces and upper case are still accepted, so grading trims and ignores case.
        field.setText("  " + TextActivity.secretTitle.toUpperCase() + " ");
        answerButton.performClick();
        assertEquals(SUCCESS, text(activity, R.id.textView3));
        assertEquals("", field.getText().toString());
        // A correct answer clears the field and shows a fresh three-line clue.
        assertEquals(3, text(activity, R.id.textView2).trim().split("\n").length);

        // Saves the new title before the empty, wrong answer. The reply names that title and the
        // author of box 0.
        String title = TextActivity.secretTitle;
        answerButton.performClick();
        assertEquals("Не, отговорът беше " + title + " (Христо Ботев)", text(activity, R.id.textView3));
    }

    @Test
    public void keyboardDoneAcceptsSecondNameAndDropsExclamation() {
        TextActivity activity = quiz("0001010000");
        EditText field = activity.findViewById(R.id.editText);
        TextActivity.secretTitle = "На Лора“ („Стон“";
        // Either name of a title with a second, parenthesized name is accepted; here only "Стон"
        // is typed.
        field.setText("Стон");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(SUCCESS, text(activity, R.id.textView3));

        TextActivity.secretTitle = "Да бъде ден!";
        // A missing final exclamation mark and lower case still count as correct.
        field.setText("да бъде ден");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals(SUCCESS, text(activity, R.id.textView3));

        // A hardware Enter sends a key down and a key up; only one answer is graded.
        TextActivity.secretTitle = "Прощално";
        field.setText("прощално");
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        assertEquals(SUCCESS, text(activity, R.id.textView3));

        TextActivity.secretTitle = "На Лора“ („Стон“";
        TextActivity.selectedAuthorName = "Пейо Яворов";
        // A fragment of the first name is rejected. The reply shows the second name as the answer,
        // with the author taken from selectedAuthorName.
        field.setText("лора");
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Не, отговорът беше Стон (Пейо Яворов)", text(activity, R.id.textView3));
    }

    @Test
    public void verdictScreenComparesExtras() {
        // The verdict compares the message extra with the title extra. A match shows the success
        // text, and a mismatch names the title.
        for (String message : new String[] {"Прощално", "Писмо"}) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), DisplayMessageActivity.class);
            intent.putExtra(TextActivity.EXTRA_MESSAGE, message);
            intent.putExtra(TextActivity.EXTRA_TITLE, "Прощално");
            DisplayMessageActivity activity = Robolectric.buildActivity(DisplayMessageActivity.class, intent).setup().get();
            assertEquals(message.equals("Прощално") ? SUCCESS : "Не, отговорът е Прощално",
                    ((TextView) activity.findViewById(R.id.textView)).getText().toString());
        }
    }
}
