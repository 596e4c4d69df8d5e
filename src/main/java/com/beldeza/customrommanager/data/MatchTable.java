package com.beldeza.customrommanager.data;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

///
/// A simple table that maps names (matched case-insensitively by containment)
/// and ids to scores, falling back to a default value when nothing matches.
///
public final class MatchTable {
    /**
     * Once lock() is called, register() and setDefault() return without changing anything.
     */
    private final Map<String, Integer> nameScores;
    private final Map<Integer, Integer> idScores;
    private int defaultValue;

    private boolean compiled = false;

    private static final MatchTable INSTANCE = new MatchTable();

    public static MatchTable getInstance() {
        return INSTANCE;
    }

    private MatchTable() {
        // Names are kept in the order registered; lookup() matches them by containment.
        nameScores = new LinkedHashMap<>();

        idScores = new HashMap<>();
    }

    public MatchTable register(int id, List<String> mirrorName, List<Integer> masterScores, int author) {
        if(compiled) //We have locked the match table, bail out
            return this;

        idScores.put(id, author);
        // Names beyond the end of masterScores get -1, and scores beyond the last name are
        // dropped. Names [a,b,c] with scores [5,7] store a=5, b=7, c=-1.
        for (int i = 0; i < Math.max(mirrorName.size(), masterScores.size()); i++) {
            if (i == mirrorName.size()) //All names processed
                break;
            nameScores.put(mirrorName.get(i), i >= masterScores.size() ? -1 : masterScores.get(i));
        }

        return this;
    }

    public int lookup(int id, String mirrorName) {
        if (nameScores == null) throw new IllegalStateException("Please call the compile() method before using this");
        // Two names match when either contains the other, ignoring case in the English locale, so
        // a lookup of "Foo Mirror" finds an entry registered as "foo". An empty registered name
        // matches only an empty one. The first match in registration order wins.
        Integer score = null;
        String name = mirrorName.toLowerCase(Locale.ENGLISH);
        for (Map.Entry<String, Integer> entry : nameScores.entrySet()) {
            String registered = entry.getKey().toLowerCase(Locale.ENGLISH);
            if (registered.isEmpty() ? name.isEmpty() : name.contains(registered) || registered.contains(name)) {
                score = entry.getValue();
                break;
            }
        }
        Integer defaultScore = idScores.get(id);
        // The name score wins, then the id's score, then defaultValue.
        return (score != null) ? score : (defaultScore != null) ? defaultScore : defaultValue;
    }

    ///
    /// Locks the match table for edits
    ///
    public void lock() {
        compiled = true;
    }

    ///
    /// Setting default value returned when
    /// no match is found
    ///
    public MatchTable setDefault(int value) {
        if(compiled)
            return this;

        defaultValue = value;
        return this;
    }
}
