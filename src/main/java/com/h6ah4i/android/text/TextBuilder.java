/*
 * A mutable character sequence over a char array window that begins at start and runs for length
 * chars, so it can grow in place and serve wherever a CharSequence is expected. Appends reserve
 * room through ensureCapacity. That method grows the array via computeCapacity and moves the text
 * to index 0. Some constructors share another builder's array, and a shared builder refuses clear
 * until a reallocation gives it its own array. equals and hashCode depend on content only.
 */
package com.h6ah4i.android.text;

import android.text.TextUtils;

import java.util.Arrays;

final public class TextBuilder implements CharSequence {
    /**
     * The smallest array the capacity constructor allocates, and the base that growth starts from.
     */
    private static final int MIN_CAPACITY = 8;
    /**
     * Text lives in chars from start for length characters; anything after that is free tail
     * space.
     */
    public char[] chars;
    public int start;
    private int length;
    /**
     * True when chars may also belong to another builder; clear throws while this is set.
     */
    private boolean shared;

    /**
     * Backed by a zero-length array, so any non-empty append on it reallocates.
     */
    public static final TextBuilder EMPTY = new TextBuilder("");

    public TextBuilder(int capacity) {
        // Zero or negative capacity is rejected; a request for 3 is raised to MIN_CAPACITY, 8.
        if (capacity <= 0) {
            throw new IllegalArgumentException();
        }

        chars = new char[Math.max(capacity, MIN_CAPACITY)];
        start = 0;
        length = 0;
        shared = false;
    }

    public TextBuilder(String s) {
        if (s == null) {
            throw new IllegalArgumentException();
        }
        // The array is sized exactly to the string, so the first non-empty append reallocates.
        chars = s.toCharArray();
        length = chars.length;
        start = 0;
        shared = false;
    }

    private TextBuilder(char[] chars, boolean shared) {
        if (chars == null) {
            throw new IllegalArgumentException();
        }

        int len = chars.length;
        this.shared = shared;
        length  = len;
        start   = 0;

        // A shared builder views the caller's array directly; otherwise it keeps its own copy.
        if (shared) {
            this.chars = chars;
        } else {
            this.chars = Arrays.copyOfRange(chars, 0, len);
        }
    }

    private TextBuilder(char[] chars, int start, int length) {
        if (chars == null) {
            throw new IllegalArgumentException();
        }

        if (start < 0) {
            throw new IllegalArgumentException();
        }

        if (length < 0) {
            throw new IllegalArgumentException();
        }

        // The range must fit the array: start 2 with length 5 needs at least 7 chars.
        if (chars.length < (start + length)) {
            throw new IllegalArgumentException();
        }

        // The range is copied, so the new builder owns its array and starts at 0.
        this.chars  = Arrays.copyOfRange(chars, start, start + length);
        this.length = length;
        this.shared = false;
        this.start  = 0;
    }

    private TextBuilder(TextBuilder source, boolean shared) {
        if (source == null) {
            throw new IllegalArgumentException();
        }

        int len = source.length;
        this.length = len;
        this.shared = shared;
        // Sharing copies the source's window position; a private copy holds only the live chars.
        if (shared) {
            chars = source.chars;
            start = source.start;
        } else {
            chars = Arrays.copyOfRange(source.chars, source.start, source.start + len);
            start = 0;
        }
    }

    private TextBuilder(TextBuilder source, int start, int length, boolean shared) {
        if (source == null) {
            throw new IllegalArgumentException();
        }

        if (start < 0) {
            throw new IllegalArgumentException();
        }

        if (length < 0) {
            throw new IllegalArgumentException();
        }

        // start is relative to the source's window and is checked against its length, not its
        // array size.
        if (source.length() < (start + length)) {
            throw new IllegalArgumentException();
        }

        this.length = length;
        this.shared = shared;

        if (shared) {
            this.chars = source.chars;
            // Offsets add up: a source start of 4 plus a start of 2 puts this view at index 6.
            this.start = source.start + start;
        } else {
            this.chars = Arrays.copyOfRange(source.chars, source.start + start, source.start + start + length);
            this.start = 0;
        }
    }

    private TextBuilder(CharSequence source) {
        final int len = source.length();

        this.length = len;
        this.start = 0;
        this.chars = new char[len];
        this.shared = false;
        
        // Copies char by char through the CharSequence interface.
        for (int i = 0; i < len; i++) {
        	this.chars[i] = source.charAt(i);
        }
    }

    private static int computeCapacity(int current_capacity, int required_capacity) {
        // Only a negative capacity throws; an empty backing array, as in a builder made from "",
        // grows from MIN_CAPACITY like any other.
        if (current_capacity < 0) {
            throw new IllegalStateException();
        }

        // Growth at least doubles from 8. A size of 0 gives 16, and 9 gives 18, rounded down to
        // 16. Doubling then goes on until required fits, as 40 becomes 80 when 50 is needed.
        int new_capacity = Math.max(MIN_CAPACITY, current_capacity) * 2;
        // round down to a multiple of 4
        new_capacity = new_capacity & ~3;

        while (new_capacity < required_capacity) {
            new_capacity *= 2;
        }

        return new_capacity;
    }

    private void ensureCapacity(int required_capacity) {
        // Free space counts only the tail after the live text, not any gap before start.
        int free = chars.length - start - length;
        if (free < required_capacity) {
            char[] old_chars = chars;
            // The target counts start plus length plus required. With 8 chars, start 0, length 6
            // and 5 needed, free is 2, the target is 11 and the new size is 16.
            int capacity = chars.length - free + required_capacity;
            int new_capacity = computeCapacity(old_chars.length, capacity);
            char[] new_chars = new char[new_capacity];
			// The live text moves to index 0 of the new array, and the builder no longer shares
			// storage.
			System.arraycopy(old_chars, start, new_chars, 0, length);
            shared = false;
            chars = new_chars;
            start = 0;
        }
    }

    private TextBuilder append(TextBuilder builder) {
        // Copies from the other builder's window into this builder's tail, after reserving room.
        final int len = builder.length;
        ensureCapacity(len);
        System.arraycopy(builder.chars, builder.start, chars, start + length, len);
        length += len;
        return this;
    }

    private TextBuilder appendRange(CharSequence s, final int start, final int len) {
    	ensureCapacity(len);
    	
        // The parameter start indexes s, while the destination uses the field this.start.
        final int dstPos = this.start + length;
        
        for (int i = 0; i < len; i++) {
        	chars[dstPos + i] = s.charAt(start + i);
        }
        length += len;
        return this;
    }

    private boolean contentEquals(TextBuilder builder) {
        final int len = length;
        // Lengths are compared first; then chars are compared pairwise, each from its own
        // builder's start.
        if (len != builder.length) {
            return false;
        }

        int i = start;
        int i2 = builder.start;
        char[] chars1 = chars;
        char[] chars2 = builder.chars;

        for (int index = 0; index < len; index++) {
            if (chars1[i + index] != chars2[i2 + index]) {
                return false;
            }
        }

        return true;
    }

    private char[] getChars() {
        return chars;
    }

    private int getStart() {
        return start;
    }

    private void resetOffset(int offset) {
        if (offset < 0) {
            throw new IllegalArgumentException();
        }
        start = 0;
    }

    /**
     * The same free-tail measure that ensureCapacity uses.
     */
    private int tailSpace() {
        return chars.length - start - length;
    }

    private void setLength(int newLength) {
        if (newLength < 0) {
            throw new IllegalArgumentException();
        }
        length = newLength;
    }

    private int getCapacity() {
        return chars.length;
    }

    private void checkInvariants() {
        // Checks that the window lies inside the array: start and length are non-negative and
        // their sum is at most the array size.
        int s = start;
        int l = length;

        if (s < 0) {
            throw new IllegalStateException();
        }
        if (l < 0) {
            throw new IllegalStateException();
        }
        if (s + l > chars.length) {
            throw new IllegalStateException();
        }
    }

    public final TextBuilder clear() {
        // A shared builder cannot be cleared; an owning builder just resets its window to empty
        // without touching the array.
        if (shared) {
            throw new IllegalStateException();
        }
        start = 0;
        length = 0;
        return this;
    }

    public final TextBuilder append(char c) {
        ensureCapacity(1);
        chars[start + length] = c;
        length += 1;
        return this;
    }

    public final TextBuilder append(int value) {
        // -Integer.MIN_VALUE overflows back to itself, so this one value goes through
        // Integer.toString instead.
        if (value == Integer.MIN_VALUE) {
            return append(Integer.toString(value));
        }
        boolean negative = (value < 0);

        // get absolute value
        if (negative) {
            value = -value;
        }

        // get division count
        int value_tmp = value;
        // Counts digits with a minimum of one, so 0 still yields "0"; 305 takes three divisions.
        int division_count = 0;
        do {
            division_count += 1;
            value_tmp /= 10;
        } while (value_tmp > 0);

        // expand number of characters if negative number
        if (negative) {
            // One extra slot for the minus sign.
            division_count += 1;
        }

        // gen capacity
        ensureCapacity(division_count);

        // output characters
        int output_pos = start + length;
        if (negative) {
            chars[output_pos] = '-';
            output_pos += 1;
            // The sign is written and removed from the count, so the loop handles digits only.
            division_count -= 1;
        }

        for (int i = 0; i < division_count; i++) {
            int n = value % 10;
            value /= 10;

            // Digits are written right to left: for 305 the last slot gets 5, then 0, then 3.
            chars[output_pos + division_count - i - 1] = (char) ('0' + n);
        }

        // the sign was taken off division_count above, so it is counted here
        length += negative ? division_count + 1 : division_count;
        return this;
    }

    public final TextBuilder append(CharSequence s) {
        // Strings and builders take bulk-copy paths; any other sequence is copied char by char.
        if (s instanceof String) {
            return append((String) s);
        }
        if (s instanceof TextBuilder) {
            return append((TextBuilder) s);
        }

        int s_len = s.length();
        ensureCapacity(s_len);
        int out_index = start + length;
        for (int i = 0; i < s_len; i++) {
        	chars[out_index + i] = s.charAt(i);
        }
        length += s_len;
        return this;
    }

    public final TextBuilder append(String s) {
        // A null string throws here, before the builder changes.
        int s_len = s.length();
        ensureCapacity(s_len);
        final int dstBegin = start + length;
        s.getChars(0, s_len, chars, dstBegin);
        length += s_len;
        return this;
    }

    public final TextBuilder appendSubstring(String s, int start, int len) {
        ensureCapacity(len);
        final int dstBegin = this.start + length;
        // The parameter start indexes s; String.getChars throws if start and len reach outside s.
        s.getChars(start, start + len, chars, dstBegin);
        length += len;
        return this;
    }

    @Override
    public final char charAt(int index) {
        // Indexes are window-relative, so index 0 reads chars[start].
        if (index < 0 || index >= length) {
            throw new IndexOutOfBoundsException();
        }
        return chars[start + index];
    }

    @Override
    public final int length() {
        return length;
    }

    @Override
    public final boolean equals(Object o) {
        // Builders compare content directly, other sequences go through TextUtils.equals, and
        // anything else falls back to identity.
        if (o == this) {
            return true;
        }
        if (o instanceof TextBuilder) {
            return contentEquals((TextBuilder) o);
        }

        if (o instanceof CharSequence) {
            return TextUtils.equals(this, (CharSequence) o);
        }

        return super.equals(o);
    }

    @Override
    public final int hashCode() {
        // Uses the same 31-based polynomial as String.hashCode, so "ab" gives 31 * 97 + 98 = 3105
        // either way.
        int h = 0;
        for (int i = 0; i < length; i++) {
            h = 31 * h + chars[start + i];
        }
        return h;
    }


    @Override
    public final String toString() {
        // Copies the live window into a new String.
        return new String(chars, start, length);
    }


    @Override
    public final CharSequence subSequence(int start, int end) {
        // start and end are window-relative, and end is exclusive; the range constructor returns
        // an independent copy.
        if (start < 0 || end > length || start > end) {
            throw new IndexOutOfBoundsException();
        }
        char []chars = this.chars;
        int len = end - start;
        return new TextBuilder(chars, this.start + start, len);
    }
}
