/*
 * Maps each ShapeType constant to a newly built PatternProvider, so every call returns a new
 * instance. The private constructor blocks instantiation, so the class is used only through its
 * static method.
 */
package com.h6ah4i.android.music_visualizer.shape;

import com.h6ah4i.android.music_visualizer.shape.pattern.CirclePattern;
import com.h6ah4i.android.music_visualizer.shape.pattern.DiamondPattern;
import com.h6ah4i.android.music_visualizer.shape.pattern.HeartPattern;
import com.h6ah4i.android.music_visualizer.shape.pattern.StarPattern;

public final class ShapeFactory {
	
	private ShapeFactory() {
		
	}
	
	private static PatternProvider createPattern(ShapeType pattern) {
		switch (pattern) {
			case Circle: return new CirclePattern();
			case Diamond: return new DiamondPattern();
			case Star: return new StarPattern();
			case Heart: return new HeartPattern();
			// Every current ShapeType constant has a case, so this is reached only if a constant
			// is added without one; a null argument throws NullPointerException at the switch
			// instead.
			default: throw new IllegalArgumentException();
		}
	}
}
