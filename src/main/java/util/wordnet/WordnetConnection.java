package util.wordnet;

import dsd.elements.Attribute;
import dsd.elements.Concept;

import edu.mit.jwi.Dictionary;
import edu.mit.jwi.IDictionary;
import edu.mit.jwi.item.IIndexWord;
import edu.mit.jwi.item.ISynset;
import edu.mit.jwi.item.IWord;
import edu.mit.jwi.item.IWordID;
import edu.mit.jwi.item.POS;
import edu.smu.tspell.wordnet.NounSynset;
import edu.smu.tspell.wordnet.Synset;
import edu.smu.tspell.wordnet.SynsetType;
import edu.smu.tspell.wordnet.WordNetDatabase;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import util.AttributeSet;

/**
 * Class that interacts with WordNet
 * Used to get synonyms and hypernyms for further analysis
 */

public class WordnetConnection {

	// WordNet IDictionary
	public IDictionary dict;

	// WordNet ISynset
	public ISynset synset;


	// Collected synonyms
	// TreeSet used to avoid duplicate additions
	TreeSet<String> synonymsTree = new TreeSet<String>();

	// Collected hypernyms
	// TreeSet used to avoid duplicate additions
	TreeSet<String> hypernymsTree = new TreeSet<String>();

	// Opens the WordNet dictionary
	public void getDict() throws IOException {

		// construct the URL to the Wordnet dictionary directory
		// Source folder for resources contains the wordnet directory
		String wnhome = "src/resources/wordnet";

		// The path is relative, so it resolves against the process working directory;
		// File.separator supplies the platform's separator.
		String path = wnhome + File.separator + "dict";

		URL url = null;

		// Get the URL to Wordnet
		try {
			// A MalformedURLException is only printed, leaving url null so the method returns
			// before assigning dict.
			url = new URL("file", null, path);
		}
		catch (MalformedURLException e){e.printStackTrace();}
			
		// Check the URL is OK
		if (url == null) return;
		
		// Create the dictionary
		dict = new Dictionary(url);
		// lookUpSynset reads dict, so getDict must complete first; an early return leaves dict
		// unchanged.
		dict.open();
	}

	/**
	 * Look up Synset of a word (noun only)
	 * @param wordToCheck Word to lookup
	 * @return synset of this word
	 */

	public ISynset lookUpSynset (String wordToCheck) {

		// Only the noun index is searched.
		IIndexWord idxWord = dict.getIndexWord(wordToCheck, POS.NOUN);
		// A word that is not in the noun index has no synset.
		if (idxWord == null) return synset = null;

		// Get the first Synset (closest in meaning)
		IWordID wordID = idxWord.getWordIDs().get(0);

		// Get a word from the first Synset
		IWord word = dict.getWord(wordID);

		// Get the Synset belonging to this word
		synset = word.getSynset();
		// The result is also kept in the public synset field, overwritten on every call.
		return synset;
	}

	/**
	 * Look up synset for every word in list
	 * @param wordlist List of words to look up
	 * @return list of synsets for input words
	 */

	public List<Synset[]> getListOfSynsets(List<IWord> wordlist) {
		List<Synset[]> synsetList = new ArrayList<Synset[]>();
		// Looks words up through the JAWS database, not dict; one array per input lemma, in input
		// order.
		WordNetDatabase database = WordNetDatabase.getFileInstance();
		Synset[] synsets;
		for(IWord w : wordlist) {
			synsets = database.getSynsets(w.getLemma(), SynsetType.NOUN);
			synsetList.add(synsets);
		}
		return synsetList;
	}

	/**
	 * Retrieve all synonyms for all words in a synset
	 * @param synsetList Synset of interest
	 * @return TreeSet of synonyms sorted alphabetically
	 */

	public TreeSet<String> getSynonyms(List<Synset[]> synsetList) {

		NounSynset noun;
		for(Synset[] s : synsetList) {
			for(int i = 0; i < s.length; i++) {
				noun = (NounSynset) s[i];
				String [] words = noun.getWordForms();
				for(int j = 0; j < words.length ; j ++) {
					// synonymsTree is a field, so synonyms accumulate across calls and the same
					// set instance is returned.
					synonymsTree.add(words[j]);
				}
			}
		}
		return synonymsTree;
	}

	// Prints all synonyms to console
	public void printTree() {
		
		// Retrieve all elements in synonyms TreeSet and print them out
		System.out.println("Synonym Tree");
		// TreeSet iterates in natural String order, so uppercase-initial entries print before
		// lowercase ones.
		Iterator<String> iter = synonymsTree.iterator();
		
		while (iter.hasNext()) {
			String element = iter.next();
			System.out.println(element);
		}
		
	}

	/**
	 * Compare the input against every collected synonym and print the result
	 * @param checkInput Word to compare
	 */

	public void checkSynTree(String checkInput) {
		
		// Go through all elements in synonymsTree
		Iterator<String> iter = synonymsTree.iterator();
		
		while (iter.hasNext()) {
			String element = iter.next();
			
			// Exact, case-sensitive comparison; one line is printed for every collected synonym.
			if (element.equals(checkInput)) {
				System.out.println(checkInput + " is related to " + element);
			}
			else if (!element.equalsIgnoreCase(checkInput)) {
				System.out.println(checkInput + " is not in same synset as "+ element);
			}
			// Only upper & lower case are different
			else {
				System.out.println(checkInput + " is related to " + element + ", but cases are incorrect");
			}
		}

	}

	/**
	 * Get hypernyms for input words
	 * @param synsetList List of synsets whose starting points are the words
	 * @return hypernyms = more general words for the input words
	 */

	public TreeSet<String> getHypernyms(List<Synset[]> synsetList) {
		NounSynset noun;
		for(Synset[] s : synsetList) {
			for(int i = 0; i < s.length; i++) {
				noun = (NounSynset) s[i];
				NounSynset[] hypernyms = noun.getHypernyms();
				for(int j = 0; j < hypernyms.length; j++) {
					NounSynset hypernym = hypernyms[j];
					String [] words = hypernym.getWordForms();
					for(int k = 0; k < words.length; k ++) {
						// Add all hypernyms to tree
						hypernymsTree.add(words[k]);
					}
				}

			}
		}
		// Prints the whole accumulated set, including earlier calls' results.
		printHypernymTree();
		return hypernymsTree;
	}
	
	public void printHypernymTree() {
		
		// Retrieve all elements in hypernyms TreeSet and print them out
		System.out.println("Hypernym Tree");
		Iterator<String> iter = hypernymsTree.iterator();
		
		while (iter.hasNext()) {
			String element = iter.next();
			System.out.println(element);
		}
		
	}

	// Compares the cases of word & other word and returns whether they are the same
	public boolean checkCorrectCase(String word, String other) {
		
		// Get first in ascii of word
		int firstOfWord = word.charAt(0);
		
		// Get first in ascii of other
		int firstOfOther = other.charAt(0);
		
		// Case upper
		if (firstOfWord >= 65 && firstOfWord <=90) {
			// Only first characters count: both A-Z (65-90) or both a-z (97-122) gives true, e.g.
			// "Name"/"Other"; "name"/"Other" or a leading digit gives false. Empty strings throw
			// from charAt(0).
			if (firstOfOther >= 65 && firstOfOther <=90) {
				return true;
			}
			else {
				return false;
			}
		}
		// case lower
		else if (firstOfWord >=97 && firstOfWord <=122)  {
			if (firstOfOther >=97 && firstOfOther <=122) {
				return true;
			}
			else {
				return false;
			}
		}
		// any other character
		else {
			return false;
		}
	}

	/**
	 * Check whether labels in concept are of same case only (either Upper Camel Case, lower camel case or lower)
	 * @param set Input concepts
	 * @return true if attributes are of same format and not mixed cases, false otherwise
	 */

	public boolean checkCasesOfAttributes(Set<Concept> set) {

		// Boolean if cases of attributes are different, then false is returned
		boolean consistent = true;
		String word = null;
		String other = null;
		
		// Traverse through the input set of concepts
		for( Concept c: set) {
			AttributeSet attributes =  c.getAttributes();
			Iterator<Attribute> iterator = attributes.iterator();
			// Compare cases of first and following
			other = attributes.first().getLabel();
			while (iterator.hasNext()) {
				word = iterator.next().getLabel();
				consistent = checkCorrectCase(word, other);
				if (!consistent) {
					System.out.println("Labels are of different cases. Lowers Readability");
					// Stops at the first mismatch; the remaining concepts are not checked.
					return false;
				}
				else {
					other = word;
				}
			}
		}
		// An empty set of concepts also yields true.
		return true;
	}

	/**
	 * Checks if abb is contained in word without being equal to it
	 * @param word Full word
	 * @param abb Possible abbreviation
	 * @return true if abb is a proper part of word
	 */

	public boolean isAbbreviation(String word, String abb) {
		// "customerName" with "cust" gives true; equal strings give false. An empty abb matches
		// any non-empty word.
		if (word.contains(abb) && !word.equals(abb)) {
			return true;
		}
		return false;
	}
}
