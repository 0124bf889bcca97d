/*
 * Checks that ActionTagsParser evaluates each tag of a RuleParse as a script and stores the result
 * text as that tag's value. A script error is printed to standard error and leaves only that tag
 * unset.
 */
package edu.cmu.sphinx.tools.tags;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import unnamed.RuleParse;

public class ActionTagsParserTest {

    @Test
    public void parseTagsSetsScriptTextAndSkipsUndefined() {
        // The tags give a number, a joined string, the value of the last statement and undefined,
        // and the undefined one must stay null.
        RuleParse parse = new RuleParse("1+2", "'a'+'b'", "x = 5; x", "var y");
        new ActionTagsParser().parseTags(parse);
        assertEquals("3", parse.getTagValue(0));
        assertEquals("ab", parse.getTagValue(1));
        assertEquals("5", parse.getTagValue(2));
        assertNull(parse.getTagValue(3));
    }

    @Test
    public void syntaxErrorIsReportedOnStandardErrorAndLeavesTheTagUnset() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Standard error is swapped for a buffer to capture the report, and the finally block
        // restores it even if parsing throws.
        System.setErr(new PrintStream(out, true));
        RuleParse parse = new RuleParse("1 +", "2");
        try {
            new ActionTagsParser().parseTags(parse);
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString(), out.toString().startsWith("EvaluatorException: "));
        assertNull(parse.getTagValue(0));
        // The second tag is still evaluated after the first one fails.
        assertEquals("2", parse.getTagValue(1));
    }
}
