package com.h6ah4i.android.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The allocation-free text that list rows and info layers show (durations, counts). */
@RunWith(RobolectricTestRunner.class)
public class TextBuilderTest {
    @Test
    public void appendsNumbersAndTextPastItsCapacity() {
        final TextBuilder tb = new TextBuilder(2);
        tb.append(305).append(':').append(0).append(" / ").append(-42);

        assertEquals("305:0 / -42", tb.toString());
        assertTrue(tb.equals("305:0 / -42"));
        assertEquals("0 / ", tb.subSequence(4, 8).toString());
        // a builder made from empty text grows as any other
        assertEquals("ab", new TextBuilder("").append("ab").toString());
    }
}
