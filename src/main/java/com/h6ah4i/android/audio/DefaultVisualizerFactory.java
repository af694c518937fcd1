/*
 * Builds a Visualizer2 of the type fixed at construction. Type 0 passes the subtype to
 * BasicVisualizer, type 1 uses subtype 0, TYPE_NATIVE builds an AudioRecordVisualizer, and any
 * other type makes createVisualizer throw IllegalStateException.
 */
package com.h6ah4i.android.audio;

public final class DefaultVisualizerFactory implements VisualizerFactory {
	
	private final int type;
	private final int subType;
	
	public DefaultVisualizerFactory(int type, int subType) {
		this.type = type;
		// the sub type only applies to type 0
		this.subType = (type != 0) ? 0 : subType;
	}

	@Override
	public final int getType() {
		return type;
	}

	@Override
	public final int getSubType() {
		return subType;
	}

	@Override
	public final Visualizer2 createVisualizer() {
		Visualizer2 instance;
		
		switch (type) {
		case 0:
			instance = new BasicVisualizer(subType);
	    	break;
		case 1:
			instance = new BasicVisualizer(0);
			break;
		case Visualizer2.TYPE_NATIVE:
			instance = new AudioRecordVisualizer();
			break;
		default:
			throw new IllegalStateException();
		}
		
		return instance;
	}

}
