package sirius.graph;

/**
 * A frequency curve as straight segments: segment i runs from startTimes[i] to endTimes[i] (in
 * 5 s steps) and from startValues[i] to endValues[i] (frequency steps, Hz by
 * {@link ShowAVSSerie#scaleValue(int)}).
 */
public class Graph {

	public int segmentCount;
	public int[] startTimes;
	public int[] endTimes;
	public int[] startValues;
	public int[] endValues;
}
