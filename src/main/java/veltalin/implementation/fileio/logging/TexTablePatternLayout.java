package veltalin.implementation.fileio.logging;

import org.apache.log4j.PatternLayout;

/**
 * Its header opens a LaTeX table and its footer, ENDTABLE, closes it when the appender closes.
 */
public class TexTablePatternLayout extends PatternLayout
{
	private static final String NEWLINE = "\n";
	private static final String BEGINTABLE = "\\begin{table}[h]" + NEWLINE + "\\begin{tabularx}{\\textwidth}";
	public static final String ENDTABLE = "\\end{tabularx}"+ NEWLINE+"\\end{table}";
	
	@Override
	public String getHeader() 
	{
		return BEGINTABLE + getRowSettings() + NEWLINE;
	}
	
	@Override
	public String getFooter()
	{
		return ENDTABLE + NEWLINE;
	}
	
	private String getRowSettings()
	{
		// Three columns with vertical rules: two left-aligned, and the last stretches to fill the
		// width.
		return "{|l|l|X|}";
	}
}
