package edu.cmu.sphinx.tools.tags;

import java.io.BufferedReader;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.ErrorReporter;
import org.mozilla.javascript.EvaluatorException;
import org.mozilla.javascript.ImporterTopLevel;
import org.mozilla.javascript.Scriptable;

import unnamed.RuleParse;

public class ActionTagsParser {
    protected Context context;
    protected Object undefined;
    protected ImporterTopLevel global;
    static BufferedReader inReader;

    // Public methods

    /** Default constructor. */
    public ActionTagsParser() {
        // Context.enter() binds this context to the calling thread, so the parser should be used
        // on the thread that created it. No matching Context.exit() is ever called.
        context = Context.enter();
        // With optimization level -1 Rhino interprets scripts instead of compiling them to Java
        // classes.
        context.setOptimizationLevel(-1);

        // Initialize the standard objects (Object, Function, etc.)
        // and relate as a scriptable to hold global/undefined
        global = new ImporterTopLevel(context);

        // Evaluate a mostly empty script. Need this to force internal
        // object initialization, so that undefined gets set
        evaluateString("String");
        // This must come after the evaluation above, or the lookup would run before the scope's
        // standard objects are fully set up.
        undefined = getGlobal("undefined");
    }

    /** Reports script warnings and errors on standard error. */
    class LocalErrorReporter implements ErrorReporter {
        LocalErrorReporter() {
        }

        public void warning(String message, String sourceName, int line, String lineSource, int lineOffset) {
            System.err.println("Javascript warning: " + message);
        }

        public void error(String message, String sourceName, int line, String lineSource, int lineOffset) {
            System.err.println("Javascript error: " + message);
        }

        public EvaluatorException runtimeError(String message, String sourceName, int line, String lineSource, int lineOffset) {
            return new EvaluatorException(message, sourceName, line, lineSource, lineOffset);
        }
    }

    /* Parse tag strings */
    public void parseTags(RuleParse ruleParse) {
        String[] tags = ruleParse.getTags();
        if (tags != null) {
            for (String tagstring: tags) {
                if (tagstring != null) {
                    print("tag string: "+tagstring);
                    // Every result is turned into text the JavaScript way, so 1+2 gives "3". A tag
                    // that yields no value (undefined), or whose evaluation failed, is skipped and
                    // leaves its tag value unset.
                    String eval = Context.toString(evaluateString(tagstring));
                    print("eval: "+eval);
                    // FIXME: this needs to be a string not "undefined" for tags that have empty values
                    if (eval.equals("undefined")) {
                        print("tag "+ruleParse.getTagOf(tagstring)+ " is empty");
                        continue;
                    }
                    ruleParse.setTagValue(ruleParse.getTagOf(tagstring), eval);
                }
            }
        }
    }

    /** Evaluate a JavaScript expression, response contains evaluated string */
    public Object evaluateString(String expression) {
        Object object = undefined;

        try {
            // The name "ActionTag.parseTags" only labels the source in Rhino messages. Line -1
            // means no line number, and the null argument passes no security domain.
            object = context.evaluateString(global, expression, "ActionTag.parseTags", -1, null);

            /* Note:
             *
             * if parsing is failed, it doesnt called exceptions but returns
             * with ERROR stringed value
             */
            if (object instanceof String) {
                String string = (String) object;
                if (string.startsWith("ERROR: ")) {
                    System.err.println("Javascript Parsing Error: "+expression);
                    // The original expression text is handed back, so the caller treats the
                    // unevaluated tag text as its value.
                    return expression; // FIXME: return error instead
                }
            }
        } catch (EvaluatorException e) {
            System.err.println("EvaluatorException: " + e);
        } catch (Exception e) {
            print("exception: " + e);
        }
        // This is the undefined value when evaluation threw, because both catch blocks only print
        // the exception.
        return object;
    }

    /** Get the value of a global variable */
    public Object getGlobal(String name) {
        Object object = get(name);
        // A missing name maps to the script's own undefined value instead of Java null.
        return (object == null || object == Scriptable.NOT_FOUND) ? undefined : object;
    }

    /** Get any object with a given name from the top-level scope */
    public Object get(String name) {
        // get(String, Scriptable) expects the passed scope to be the
        // first scope in the chain, which is 'global'; a missing name gives NOT_FOUND
        return global.get(name, global);
    }


    /** Debug output hook; the string is currently discarded. */
    public static void print(String s) {
    }
    /** Debug hook; returns the given string unchanged. */
    public static String debug(String s) {
        return s;
    }

    @Override
    public String toString() {
        return showValue();
    }

    /** Shows the properties of the global JavaScript scope */
    public String showValue() {
        StringBuilder builder = new StringBuilder();
        printScriptable(global, builder, "");
        return builder.toString();
    }

    /** Appends each property of the scriptable, one per line, prefixed by the given indent */
    protected void printScriptable(Scriptable scriptable, StringBuilder builder, String indent) {
        for (Object id : scriptable.getIds()) {
            Object value;
            if (id instanceof Integer) {
                // Integer ids are array-style indices and need the integer overload of get. All
                // other ids are looked up by their string form.
                value = scriptable.get((Integer) id, scriptable);
            } else {
                value = scriptable.get(Context.toString(id), scriptable);
            }
            builder.append(indent).append(id).append(" = ");
            if (value instanceof Scriptable) {
                builder.append('\n');
                // Nested scriptables are printed recursively with two more spaces of indent. An
                // object that refers back to itself would keep recursing without end.
                printScriptable((Scriptable) value, builder, indent + "  ");
            } else {
                builder.append(Context.toString(value)).append('\n');
            }
        }
    }

} // end class ActionTagsParser
