package edu.cmu.sphinx.tools.tags;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;

import unnamed.RuleParse;

public class ActionTagsParserTest {

    @Test
    public void parseTagsSetsScriptTextAndSkipsUndefined() {
        RuleParse parse = new RuleParse("1+2", "'a'+'b'", "x = 5; x", "var y");
        new ActionTagsParser().parseTags(parse);
        assertEquals("3", parse.getTagValue(0));
        assertEquals("ab", parse.getTagValue(1));
        assertEquals("5", parse.getTagValue(2));
        assertNull(parse.getTagValue(3));
    }

    @Test
    public void syntaxErrorIsReportedOnStandardError() {
        PrintStream err = System.err;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setErr(new PrintStream(out, true));
        try {
            new ActionTagsParser().parseTags(new RuleParse("1 +"));
        } finally {
            System.setErr(err);
        }
        assertTrue(out.toString(), out.toString().startsWith("EvaluatorException: "));
    }
}
