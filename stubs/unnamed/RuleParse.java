// Stands in for unnamed.RuleParse, the parse of a recognized utterance, which no served library holds.
package unnamed;

import java.util.Arrays;

public class RuleParse {
    private final String[] tags;
    private final String[] values;

    public RuleParse(String... tags) {
        this.tags = tags;
        values = new String[tags.length];
    }

    public String[] getTags() {
        return tags;
    }

    /** The tag that carries the given tag string: its index, -1 if none does. */
    public int getTagOf(String tagString) {
        return Arrays.asList(tags).indexOf(tagString);
    }

    public void setTagValue(int tag, String value) {
        values[tag] = value;
    }

    public String getTagValue(int tag) {
        return values[tag];
    }
}
