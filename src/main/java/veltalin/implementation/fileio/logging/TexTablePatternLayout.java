package veltalin.implementation.fileio.logging;

import org.apache.log4j.PatternLayout;

/**
 * Its header opens a LaTeX table; no footer is set here, so callers close the table with the
 * public ENDTABLE.
 */
public class TexTablePatternLayout extends PatternLayout
{
	private static final String NEWLINE = "\n";
	private static final String BEGINTABLE = "\\begin{table}[h]" + NEWLINE + "\\begin{tabularx}{textwidth}";
	public static final String ENDTABLE = "\\end{tabularx}"+ NEWLINE+"\\end{table}";
	
	@Override
	public String getHeader() 
	{
		return BEGINTABLE + getRowSettings() + NEWLINE;
	}
	
	private String getRowSettings()
	{
		// Three columns with vertical rules: two left-aligned, and the last stretches to fill the
		// width.
		return "{|l|l|X|}";
	}
}
