/*
 * Holds one scheduled exploration step: its offset in milliseconds plus a type with primary and
 * secondary focus IDs, or, through the one-argument constructor, a stop marker with no procedure.
 * The done flag only moves from false to true, which lets the simulator fire each situation once.
 */
package veltalin.implementation.simulation;

import org.apache.commons.lang.StringUtils;

public class ExplorationSituation
{
	private int msec;
	private boolean done = false;
	private String type;
	private String pfocid;
	private String[] sfocid;
	private boolean nomep = false;
	
	public ExplorationSituation(int msec, String type, String pfocid, String...sfocid)
	{
		this.msec = msec;
		this.type = type;
		this.pfocid = pfocid;
		this.sfocid = sfocid;
	}
	
	/**
	 * A stop marker leaves type and focus IDs null, so callers check isNoMEP before reading them.
	 */
	public ExplorationSituation(int msec)
	{
		this.msec = msec;
		this.nomep = true;
	}
	
	public int getMilliseconds(){
		return msec;
	}
	
	public String getType(){
		return type;
	}
	
	public String getPrimaryFocusID(){
		return pfocid;
	}
	
	public String[] getSecondaryFocusIDs(){
		return sfocid;
	}
	
	public void setDone(){
		done = true;
	}
	
	public boolean isDone(){
		return done;
	}

	public boolean isNoMEP(){
		return nomep;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append("ExplorationSituation[");
		sb.append("@"+getMilliseconds()+"ms, ");
		if (nomep) {
			sb.append("STOP]");
		} else {		
			sb.append(getType() + ", ");
			sb.append("primary focus: " + getPrimaryFocusID());
			// Secondary foci are printed only when present; stop markers take the other branch, so
			// their null array is never read.
			if (sfocid.length > 0)	 sb.append(", secondary foci: {" + StringUtils.join(sfocid, ", ") + "}");
			sb.append("]");
		}
		return sb.toString();
	}
}
