// Stand-in for the unserved JAWS library (edu.smu.tspell.wordnet); does its work through JWI.
package edu.smu.tspell.wordnet;

/**
 * A set of words with one meaning.
 */
public interface Synset {

	/** The words of this synset, as WordNet writes their lemmas. */
	String[] getWordForms();
}
