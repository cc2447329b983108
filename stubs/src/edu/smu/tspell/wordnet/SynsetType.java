// Stand-in for the unserved JAWS library (edu.smu.tspell.wordnet); does its work through JWI.
package edu.smu.tspell.wordnet;

import edu.mit.jwi.item.POS;

/**
 * The part of speech of a synset; only nouns are looked up.
 */
public enum SynsetType {

	NOUN(POS.NOUN);

	final POS pos;

	SynsetType(POS pos) {
		this.pos = pos;
	}
}
