/*
 * Checks WordnetConnection's noun synsets, synonyms and hypernyms, the case message it prints, and
 * its checks on letter case and abbreviations. The two dictionary tests call getDict before any
 * lookup. The last test runs its case and abbreviation checks without it.
 */
package util.wordnet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dsd.DSDFactory;
import dsd.elements.Concept;
import dsd.elements.Datasource;

import edu.smu.tspell.wordnet.Synset;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

/** Needs the dictionary linked by stubs/wordnet/setup.sh. */
class WordnetConnectionTest {

	@Test
	void looksUpSynonymsAndHypernymsOfNouns() throws Exception {
		WordnetConnection wn = new WordnetConnection();
		wn.getDict();
		// In the dictionary's order, the words of the first car synset hold automobile at position
		// 2.
		assertEquals("automobile", wn.lookUpSynset("car").getWords().get(2).getLemma());
		List<Synset[]> synsets = wn.getListOfSynsets(List.of(wn.lookUpSynset("car").getWords().get(0),
				wn.lookUpSynset("customer").getWords().get(0)));
		// Each array holds one word's noun synsets, in list order: five senses of car and one of
		// customer.
		assertEquals(5, synsets.get(0).length);
		assertEquals(1, synsets.get(1).length);
		// Synonyms are gathered over every array and sense, so railcar from another car sense and
		// client from customer both appear. The set's text serves as the failure message.
		TreeSet<String> synonyms = wn.getSynonyms(synsets);
		assertTrue(synonyms.containsAll(List.of("automobile", "railcar", "client")), synonyms.toString());
		TreeSet<String> hypernyms = wn.getHypernyms(synsets);
		assertTrue(hypernyms.containsAll(List.of("motor_vehicle", "wheeled_vehicle", "consumer")), hypernyms.toString());
		// Hypernyms hold only more general terms, not the word that was looked up.
		assertFalse(hypernyms.contains("car"));

		PrintStream out = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// The PrintStream flushes on every println, so the buffer holds the output before
		// System.out is restored.
		System.setOut(new PrintStream(buf, true));
		try {
			wn.checkSynTree("Automobile");
		} finally {
			System.setOut(out);
		}
		// A word that differs from a dictionary lemma only in case is reported as a case error,
		// not treated as unknown.
		assertTrue(buf.toString().contains("Automobile is related to automobile, but cases are incorrect"), buf.toString());
	}

	@Test
	void wordsWithoutSynsetsOrWithSeveralHypernyms() throws Exception {
		WordnetConnection wn = new WordnetConnection();
		wn.getDict();
		// An unknown word gives null, not an empty result.
		assertNull(wn.lookUpSynset("qwxzv"));
		// entity has no hypernym, person two: organism and causal_agent
		List<Synset[]> synsets = new ArrayList<>(wn.getListOfSynsets(List.of(wn.lookUpSynset("entity").getWords().get(0),
				wn.lookUpSynset("person").getWords().get(0))));
		// the array of a word without noun synsets
		synsets.add(new Synset[0]);
		// The empty array and entity, which has no hypernym, pass without error, and both of
		// person's hypernyms appear.
		assertTrue(wn.getSynonyms(synsets).contains("individual"));
		assertTrue(wn.getHypernyms(synsets).containsAll(List.of("organism", "causal_agent")));
	}

	@Test
	void checksCasesAndAbbreviations() {
		WordnetConnection wn = new WordnetConnection();
		// Two labels agree when both start in upper case or both in lower case. A leading digit
		// fails, even against the same label.
		assertTrue(wn.checkCorrectCase("Name", "Other"));
		assertTrue(wn.checkCorrectCase("name", "other"));
		assertFalse(wn.checkCorrectCase("name", "Other"));
		assertFalse(wn.checkCorrectCase("1name", "1name"));

		Datasource ds = DSDFactory.makeDatasource("shop");
		Concept lower = concept(ds, "order", "id", "date");
		Concept mixed = concept(ds, "customer", "name", "Street");
		// All attributes of all concepts must share one initial case. Street breaks this once it
		// is mixed with lowercase labels.
		assertTrue(wn.checkCasesOfAttributes(Set.of(lower)));
		assertFalse(wn.checkCasesOfAttributes(Set.of(lower, mixed)));

		// cust counts as an abbreviation of customerName. An identical string, or one longer than
		// the word, does not.
		assertTrue(wn.isAbbreviation("customerName", "cust"));
		assertFalse(wn.isAbbreviation("cust", "cust"));
		assertFalse(wn.isAbbreviation("cust", "customer"));
	}

	private static Concept concept(Datasource ds, String label, String... attributes) {
		Concept c = DSDFactory.makeConcept(label, ds);
		for (String a : attributes)
			DSDFactory.makeAttribute(a, c, String.class, true, false, false);
		return c;
	}
}
