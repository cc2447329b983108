// Stand-in for the unserved JAWS library (edu.smu.tspell.wordnet); does its work through JWI.
package edu.smu.tspell.wordnet;

import edu.mit.jwi.Dictionary;
import edu.mit.jwi.IDictionary;
import edu.mit.jwi.item.IIndexWord;
import edu.mit.jwi.item.IWordID;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

/**
 * The WordNet dictionary at src/resources/wordnet/dict (relative to the working folder), the
 * folder WordnetConnection opens, read through JWI.
 */
public class WordNetDatabase {

	private static WordNetDatabase instance;

	private final IDictionary dict;

	private WordNetDatabase(IDictionary dict) {
		this.dict = dict;
	}

	/** The one database, opened on first use. */
	public static synchronized WordNetDatabase getFileInstance() {
		if (instance == null) {
			IDictionary dict = new Dictionary(new File("src/resources/wordnet/dict"));
			try {
				dict.open();
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			instance = new WordNetDatabase(dict);
		}
		return instance;
	}

	/**
	 * The synsets of a word form, in WordNet's sense order; empty if WordNet does not know the
	 * word.
	 */
	public Synset[] getSynsets(String wordForm, SynsetType type) {
		IIndexWord idx = dict.getIndexWord(wordForm, type.pos);
		if (idx == null)
			return new Synset[0];
		List<IWordID> ids = idx.getWordIDs();
		Synset[] res = new Synset[ids.size()];
		for (int i = 0; i < res.length; i++)
			res[i] = new NounSynset(dict, dict.getWord(ids.get(i)).getSynset());
		return res;
	}
}
