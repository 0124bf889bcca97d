package veltalin.implementation.generation.incremental.formulation;

import java.text.MessageFormat;
import java.util.LinkedList;
import java.util.List;
import java.util.ResourceBundle;

import org.apache.commons.lang3.StringUtils;

import veltalin.api.structure.IDescriptor;
import veltalin.api.structure.IPreverbalMessage;
import veltalin.api.structure.IReferentialObject;
import veltalin.implementation.structure.enums.PredicateName;
import veltalin.implementation.structure.util.PredicateUtils;

/**
 * provides random access to all necessary strings for producing natural language
 */
public class Dictionary {
    /** for morphology */
    public enum ArticleDefiniteness {
        DEFINITE, INDEFINITE;
    }

    /** for morphology */
    public enum Casus {
        NOMINATIV, GENITIV, AKKUSATIV, DATIV
    }

    /** for morphology */
    public enum Gender {
        MALE, FEMALE, NEUTRAL;
    }

    private static final String  BUNDLE_NAME = "veltalin.implementation.generation.incremental.formulation.dictionary";
    /**
     * Loaded once at class initialization; a missing bundle or any missing key read by the static
     * fields below makes the class fail to load.
     */
    private static final ResourceBundle BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    // unneeded, but for convenience
    public static final String WHITESPACE = " ";
    public static final String PERIOD = ".";
    public static final String COMMA = ",";

    // intermediate formulations
    public static final String AGAIN = BUNDLE.getString("AGAIN");
    public static final String AND = BUNDLE.getString("AND");
    public static final String IS = BUNDLE.getString("IS");
    public static final String ARE = BUNDLE.getString("ARE");
    public static final String HESITATION = BUNDLE.getString("HESITATION");

    // property keys
    private static final String ARTICLE_KEY = "Article_{0}_{1}_{2}";
    private static final String PERSPRONOM_KEY = "PersPronom_{0}_{1}";
    private static final String ORIENTATION1_KEY = "Orientation1_{0}";
    private static final String ORIENTATION2_KEY = "Orientation2_{0}";
    private static final String DESCR_KEY = "Descr_{0}";
    private static final String IDENT_KEY = "Ident_{0}";
    private static final String IDENT_COMPOUND = "Ident_Compound_";
    private static final String IDENT_COMPOUND_BEGIN = IDENT_COMPOUND + "Begin_{0}";
    private static final String IDENT_COMPOUND_END = IDENT_COMPOUND + "End_{0}";
    private static final String GENDER_KEY = "Gender_{0}";

    // regular expressions for hinting the gender to language constructs
    private static final String HINT_REGEX = "^.*?({0}).*$";
    private static final String MALE_HINT = MessageFormat.format(HINT_REGEX, BUNDLE
            .getString("MALE_HINTS"));

    private static final String FEMALE_HINT = MessageFormat.format(HINT_REGEX, BUNDLE
            .getString("FEMALE_HINTS"));
    private static final String NEUTRAL_HINT = MessageFormat.format(HINT_REGEX, BUNDLE
            .getString("NEUTRAL_HINTS"));

    private Dictionary() {
    }

    /**
     * @return the interpolated article for definiteness, case, and gender according to a property
     *         called: {@value Dictionary#ARTICLE_KEY}
     */
    public static String getArticle(ArticleDefiniteness ad, Casus c, Gender g) {
        return BUNDLE.getString(MessageFormat.format(ARTICLE_KEY, ad, c, g));
    }

    /**
     * @return the personal pronom for case and gender according to a property called
     *         {@value Dictionary#PERSPRONOM_KEY}
     */
    public static String getPersPronom(Casus c, Gender g) {
        return BUNDLE.getString((MessageFormat.format(PERSPRONOM_KEY, c, g)));
    }

    /**
     * @return the term for orientation1 according to a property called
     *         {@value Dictionary#ORIENTATION1_KEY}
     */
    public static String getOrientation1(PredicateName pn) {
        return BUNDLE.getString((MessageFormat.format(ORIENTATION1_KEY, pn)));
    }

    /**
     * @return the term for orientation2 according to a property called
     *         {@value Dictionary#ORIENTATION2_KEY}
     */
    public static String getOrientation2(PredicateName pn) {
        return BUNDLE.getString((MessageFormat.format(ORIENTATION2_KEY, pn)));
    }

    /**
     * @return the term for describing {@link IDescriptor}s using the {@link PredicateName} according to
     *         a property called {@value Dictionary#DESCR_KEY}
     */
    public static String getDescr(PredicateName pn) {
        return BUNDLE.getString((MessageFormat.format(DESCR_KEY, pn)));
    }

    /**
     * @return the normal gender for that term according to a property called
     *         {@value Dictionary#GENDER_KEY}
     */
    private static Gender getGender(PredicateName pn) {
        // Gender.valueOf throws if the stored value is not an enum constant name, and
        // BUNDLE.getString throws on a missing key, so this never returns null.
        return Gender.valueOf(BUNDLE.getString(MessageFormat.format(GENDER_KEY, pn)));
    }

    /**
     * assesses the gender by checking the definite identification string for known hints like
     * certain words
     * 
     * @return the hinted gender or null, if there was no hint
     */
    private static Gender getGenderByDefIdent(String s) {
        // Checked in order male, female, neutral; a string matching several hint lists takes the
        // first.
        if (s.matches(MALE_HINT)) {
            return Gender.MALE;
        }
        if (s.matches(FEMALE_HINT)) {
            return Gender.FEMALE;
        }
        if (s.matches(NEUTRAL_HINT)) {
            return Gender.NEUTRAL;
        }
        return null;
    }

    /**
     * puts commas and and between all sentences in order to create a list of the described items
     */
    public static String formConcatenationSentence(List<String> strings) {
        // Joins as "a, b and c" using the bundle's AND; two items give "a and b" with no comma.
        if (strings.isEmpty()) {
            return "";
        }
        if (strings.size() == 1) {
            return strings.get(0);
        }

        return StringUtils.join(strings.subList(0, strings.size() - 1), COMMA + WHITESPACE)
                + WHITESPACE + AND + WHITESPACE + strings.get(strings.size() - 1);
    }

    /**
     * determines the gender of a referential object. The gender set on the object itself is
     * preferred; otherwise the gender predefined in the property called
     * {@value Dictionary#GENDER_KEY} for an indefinite identification predicate of the object is
     * used; otherwise the definite identification, a string describing the object in natural
     * language, is checked for hints.
     * 
     * @param refo
     * @return the determined gender, never null
     */
    public static Gender determineGender(IReferentialObject refo) {
        Gender gender = refo.getGender();
        if (gender != null) {
            return gender;
        }
        for (IDescriptor d : refo.getDescriptors()) {
            if (PredicateUtils.isIndefiniteIdentificationPredicate(d.getPredicateAtIndex(0))) {
                // getGender never returns null, so the first indefinite-identification descriptor
                // always decides and the null check below it cannot fire.
                gender = getGender(d.getPredicateAtIndex(0).getName());
                if (gender != null) {
                    return gender;
                }
            }
        }
        if (refo.getDefiniteIdentification() != null) {
            gender = getGenderByDefIdent(refo.getDefiniteIdentification());
        }
        if (gender != null) {
            return gender;
        }
        // Falls back to NEUTRAL so callers building article keys always have a gender.
        return Gender.NEUTRAL;
    }

    /**
     * creates an identification for the {@link IReferentialObject} using the {@link Casus} for
     * correct articles. If the referential object has got a definite identification, it is used
     * unchanged, otherwise we need to find an indefinite identification and an article.
     */
    public static String identify(IReferentialObject refo, Casus c) {
        StringBuilder result = new StringBuilder();
        if (refo.getDefiniteIdentification() != null) {
            result.append(getArticle(ArticleDefiniteness.DEFINITE, c, refo));
            result.append(WHITESPACE);
            result.append(refo.getDefiniteIdentification());
            return result.toString();
        }
        result.append(getArticle(ArticleDefiniteness.INDEFINITE, c, refo));
        result.append(WHITESPACE);
        // TODO handle different predicates for indefinite identification
        for (IDescriptor d : refo.getDescriptors()) {
            if (PredicateUtils.isIndefiniteIdentificationPredicate(d.getPredicateAtIndex(0))) {
                result.append(getDescr(d.getPredicateAtIndex(0).getName()));
                break;
            }
        }
        return result.toString();
    }

    /**
     * @return the interpolated article for definiteness, case, and gender according to a property
     *         called: {@value Dictionary#ARTICLE_KEY}
     */
    public static String getArticle(ArticleDefiniteness definite, Casus c, IReferentialObject refo) {
        return getArticle(definite, c, determineGender(refo));
    }

    /**
     * @return the personal pronom for case and gender according to a property called
     *         {@value Dictionary#PERSPRONOM_KEY}
     */
    public static String getPersPronom(Casus c, IReferentialObject refo) {
        return getPersPronom(c, determineGender(refo));
    }

    /**
     * @return a list of sentences that identify the {@link IReferentialObject} of the
     *         {@link IPreverbalMessage} in multiple manners
     */
    public static List<String> createIdentificationMessage(IPreverbalMessage pvm) {
        return createIdentificationMessage(pvm.getReferentialObject(), pvm.isRepetition());
    }

    /**
     * @return a list of sentences that identify the {@link IReferentialObject} in multiple manners.
     */
    public static List<String> createIdentificationMessage(IReferentialObject refo,
            boolean repetition) {
        List<String> result = new LinkedList<String>();
        // Leading space is included so the bundle pattern can place {0} right after a word.
        String again = repetition ? WHITESPACE + AGAIN : "";
        // Four fixed patterns Ident_0 to Ident_3; pattern 3 takes its object in the dative, the
        // others in the nominative.
        for (int i = 0; i < 4; i++) {
            String id;
            if (i == 3) {
                id = identify(refo, Casus.DATIV);
            } else {
                id = identify(refo, Casus.NOMINATIV);
            }
            // The pattern gets {0} as the repetition text and {1} as the identification.
            result.add(MessageFormat.format(BUNDLE.getString(MessageFormat.format(IDENT_KEY, i)),
                    again, id)
                    + PERIOD);
        }
        return result;
    }

    /**
     * @return a list of sentences that identify the {@link IReferentialObject} of a tuple of two
     *         {@link IPreverbalMessage} in a compounded manner. It combines 8 parts to begin the
     *         sentence with 4 parts to end it and adds 3 sentences with a hesitation.
     */
    public static List<String> createCompoundIdentificationMessage(IPreverbalMessage pvm1,
            IPreverbalMessage pvm2) {
        return createCompoundIdentificationMessage(pvm1.getReferentialObject(), pvm2
                .getReferentialObject(), pvm1.isRepetition(), pvm2.isRepetition());
    }

    /**
     * @return a list of sentences that identify two {@link IReferentialObject}s in a compounded
     *         manner. It combines 8 parts to begin the sentence with 4 parts to end it and adds
     *         3 sentences with a hesitation.
     */
    public static List<String> createCompoundIdentificationMessage(IReferentialObject refo1,
            IReferentialObject refo2, boolean repetition1, boolean repetition2) {
        List<String> result = new LinkedList<String>();
        // Eight begin parts times four end parts give 32 sentences; begin parts 3 and 7 and end
        // part 3 take the dative.
        for (int begin = 0; begin <= 7; begin++) {
            for (int end = 0; end <= 3; end++) {
                StringBuilder formatStringBuilder = new StringBuilder();
                formatStringBuilder.append(
                        BUNDLE.getString(MessageFormat.format(IDENT_COMPOUND_BEGIN, begin))).append(
                        WHITESPACE).append(
                        BUNDLE.getString(MessageFormat.format(IDENT_COMPOUND_END, end))).append(
                        PERIOD);
                String formatString = formatStringBuilder.toString();
                String again1 = repetition1 ? WHITESPACE + AGAIN : "";
                String again2 = repetition2 ? WHITESPACE + AGAIN : "";
                String id1;
                if (begin == 3 || begin == 7) {
                    // dative
                    id1 = identify(refo1, Casus.DATIV);
                } else {
                    // nominative
                    id1 = identify(refo1, Casus.NOMINATIV);
                }
                String id2;
                if (end == 3) {
                    // dative
                    id2 = identify(refo2, Casus.DATIV);
                } else {
                    // nominative
                    id2 = identify(refo2, Casus.NOMINATIV);
                }
                // Arguments {0} and {1} belong to the first object, {2} and {3} to the second.
                String message = MessageFormat.format(formatString, again1, id1, again2, id2);
                result.add(message);
            }
        }
        // Only begin values 0 to 2 occur, so the begin == 3 dative branch below is never taken.
        for (int begin = 0; begin < 3; begin++) {
            String formatString = BUNDLE.getString(MessageFormat.format(IDENT_KEY, begin))
                    + WHITESPACE + HESITATION + WHITESPACE + "{2}.";
            String again1 = repetition1 ? WHITESPACE + AGAIN : "";
            String id1, id2;
            if (begin == 3) {
                // dative
                id1 = getArticle(ArticleDefiniteness.DEFINITE, Casus.DATIV, refo1);
                id2 = identify(refo2, Casus.DATIV);
            } else {
                id1 = getArticle(ArticleDefiniteness.DEFINITE, Casus.NOMINATIV, refo1);
                id2 = identify(refo2, Casus.NOMINATIV);
            }
            result.add(MessageFormat.format(formatString, again1, id1, id2));
        }
        return result;
    }

}
