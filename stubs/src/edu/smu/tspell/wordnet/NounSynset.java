// Stand-in for the unserved JAWS library (edu.smu.tspell.wordnet); does its work through JWI.
package edu.smu.tspell.wordnet;

import edu.mit.jwi.IDictionary;
import edu.mit.jwi.item.ISynset;
import edu.mit.jwi.item.ISynsetID;
import edu.mit.jwi.item.IWord;
import edu.mit.jwi.item.Pointer;

import java.util.List;

/**
 * A noun synset, read from the JWI dictionary it came from.
 */
public class NounSynset implements Synset {

	private final IDictionary dict;
	private final ISynset synset;

	NounSynset(IDictionary dict, ISynset synset) {
		this.dict = dict;
		this.synset = synset;
	}

	@Override
	public String[] getWordForms() {
		List<IWord> words = synset.getWords();
		String[] res = new String[words.size()];
		for (int i = 0; i < res.length; i++)
			res[i] = words.get(i).getLemma();
		return res;
	}

	/** The more general synsets (hypernym pointers), empty if there is none. */
	public NounSynset[] getHypernyms() {
		List<ISynsetID> ids = synset.getRelatedSynsets(Pointer.HYPERNYM);
		NounSynset[] res = new NounSynset[ids.size()];
		for (int i = 0; i < res.length; i++)
			res[i] = new NounSynset(dict, dict.getSynset(ids.get(i)));
		return res;
	}
}
