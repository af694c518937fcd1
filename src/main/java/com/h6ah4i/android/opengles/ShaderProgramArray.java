/*
 * Holds up to four shader programs; update destroys each one present and clears the slots.
 */
package com.h6ah4i.android.opengles;

import com.h6ah4i.android.callback.Updatable;

import java.util.Arrays;

public final class ShaderProgramArray implements Updatable {
    public ShaderProgram[] programs = new ShaderProgram[4];

    @Override
    public final void update() {
        for (ShaderProgram program : programs) {
            if (program != null)
                program.destroy();
        }
        // Clearing the slots makes a second update a no-op instead of destroying the programs
        // twice.
        Arrays.fill(programs, null);
    }
}
