package demos.lisa;

import connectors.ConnectorMySQL;

import dsd.elements.Concept;
import dsd.elements.Datasource;
import dsd.elements.ReferenceAssociation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerException;

import reporters.console.SimilarityReporter;

import util.distances.AffineGapDistance;
import util.distances.DSDAttributeDistance;
import util.distances.DSDConceptAssocDistance;
import util.distances.Distance;
import util.distances.LevenshteinDistance;
import util.distances.Similarity;
import util.sparse.SparseLabeledMatrix;

public class SimilarityParameterEvaluation {

	/**
	 * @param args
	 * @throws TransformerException 
	 * @throws ParserConfigurationException 
	 */
	public static void main(String[] args) throws IOException, ParserConfigurationException, TransformerException {

		// === LOAD
		
		// create connector using the test-database on localhost
		ConnectorMySQL connEmp = ConnectorMySQL.getInstance("jdbc:mysql://localhost:3366/", "employees", "dquser", "<password>");
		
		// These two tables are later looked up with getAssociation and cast to
		// ReferenceAssociation, so they are declared as reference associations before the schema
		// is loaded.
		connEmp.defineReferenceAssociation("dept_manager");
		connEmp.defineReferenceAssociation("dept_emp");

		// load schema / profile
		Datasource dsEmp= connEmp.loadSchema();

		
		// === COMPARE
		
		
		// list of sim-measures applied in the next steps
		List<Distance<String>> sdists = Arrays.asList(
				new LevenshteinDistance()																// Levenshtein-Distance
						,new AffineGapDistance(x -> 1.5 + 0.4*x, 2, 1)								// Affine Gap Distance with gap-cost-function x -> 1.5 + 0.4*x
		);
		
		// list of threshold values applied in the next steps
		List<Double> t_sd = Arrays.asList(0.22, 0.2, 0.18, 0.15, 0.1, 0.05, 0.0); // similarity thresholds used for comparison of attribute names
		List<Double> t_ad = Arrays.asList(0.22, 0.2, 0.18, 0.15, 0.1, 0.05, 0.0); // attribute distance thresholds used for comparison of concept names
		List<Double> t_cd = Arrays.asList(0.22, 0.2, 0.18, 0.15, 0.1, 0.05, 0.0); // concept distance thresholds used for comparison of concept names
		
		// similarity objects applied for concept-pairs
		List<Similarity<Concept>> sims = new ArrayList<Similarity<Concept>>();
		// Full grid of settings: 2 measures × 7 × 7 × 7 thresholds gives 686 Similarity objects.
		// Each one is printed and scored below, so adding a threshold value grows the run
		// multiplicatively.
		for(Distance<String> sdist : sdists) {
			for(double d_sd : t_sd) {
				for(double d_ad : t_ad) {
					for(double d_cd : t_cd) {
						// d_sd is used twice: as the threshold of the inner attribute distance and
						// as the first threshold of the concept distance.
						sims.add(new DSDConceptAssocDistance(sdist, new DSDAttributeDistance(sdist, d_sd), d_sd, d_ad, d_cd));
					}
				}
			}
		}
		
		// Reporter - print all concept/concept-pair similarities using all parameter settings to System.out
		SimilarityReporter simRep = new SimilarityReporter(dsEmp, dsEmp, sims);
		// The report runs over the same datasource on both sides, so every concept is also
		// compared with itself.
		simRep.print();
		
		// calculate the mean square error of each parameter setting against the reference matrix
		SparseLabeledMatrix<Concept, Concept> refSimMatrix = createReferenceSimilarityMatrix(dsEmp);
		
		// Each setting is scored against the same hand-made reference matrix, which is built once
		// outside the loop.
		for (Similarity<Concept> s : sims) {
			
			SparseLabeledMatrix<Concept, Concept> simMatrix = createSimilarityMatrix(dsEmp, dsEmp, s);
			
			double mse = calcMSE(refSimMatrix, simMatrix);
			
			// One line per setting with the error first, then the parameters, so the output can be
			// sorted by error.
			System.out.println(mse + "," + s.getParameterSettings());
		}
	
	}


	/**
	 * Compares two concept-by-concept matrices cell by cell. Lower is closer to the reference.
	 */
	private static double calcMSE(SparseLabeledMatrix<Concept, Concept> refSimMatrix, SparseLabeledMatrix<Concept, Concept> testSimMatrix) {
		
		// Matrices of different shape give NaN instead of a score, and that NaN is printed like
		// any other result.
		if(refSimMatrix.nCols() != testSimMatrix.nCols() || refSimMatrix.nRows() != testSimMatrix.nRows()) {
			return Double.NaN;
		}

		double squares = 0;
		
		for (Concept c1 : refSimMatrix.getColSet()) {
			for(Concept c2 : refSimMatrix.getRowSet()) {
				// The loops already cover every ordered pair, so each cell is added twice; the sum
				// is halved below.
				squares += Math.pow(testSimMatrix.get(c1, c2) - refSimMatrix.get(c1, c2), 2);
				squares += Math.pow(testSimMatrix.get(c2, c1) - refSimMatrix.get(c2, c1), 2);
			}
		}
		
		// Divides by the reference's cell count, counted twice. For 6 concepts that is 2 × 6 × 6 = 72.
		return squares/(2*refSimMatrix.nCols()*refSimMatrix.nRows());
	}

	
	/**
	 * Fills every ordered pair of concepts and associations. When ds1 and ds2 are the same, each
	 * cell is written twice with the same call's result.
	 */
	private static SparseLabeledMatrix<Concept, Concept> createSimilarityMatrix(Datasource ds1, Datasource ds2, Similarity<Concept> sim) {

		SparseLabeledMatrix<Concept, Concept> matrix = new SparseLabeledMatrix<>();
		
		for (Concept row : ds1.getConceptsAndAssociations()) {
			for (Concept col : ds2.getConceptsAndAssociations()) {
				
				matrix.set(row, col, sim.getSimilarity(row, col));
				matrix.set(col, row, sim.getSimilarity(col, row));
			}
		}
		
		return matrix;
	}

	/**
	 * Expected similarities set by hand: 1 on the diagonal, the same value for (a,b) and (b,a),
	 * all within [0,1]. Its 6 × 6 shape must match createSimilarityMatrix on the same datasource,
	 * or calcMSE returns NaN.
	 */
	private static SparseLabeledMatrix<Concept, Concept> createReferenceSimilarityMatrix(Datasource ds) {

		SparseLabeledMatrix<Concept, Concept> matrix = new SparseLabeledMatrix<>();
		
		Concept employees = ds.getConcept("employees");
		Concept departments = ds.getConcept("departments");
		Concept salaries = ds.getConcept("salaries");
		Concept titles = ds.getConcept("titles");
		
		ReferenceAssociation dept_emp = (ReferenceAssociation) ds.getAssociation("dept_emp");
		ReferenceAssociation dept_manager = (ReferenceAssociation) ds.getAssociation("dept_manager");
		
		// identity
		matrix.set(departments, departments, 1);
		matrix.set(dept_emp, dept_emp, 1);
		matrix.set(dept_manager, dept_manager, 1);
		matrix.set(employees, employees, 1);
		matrix.set(salaries, salaries, 1);
		matrix.set(titles, titles, 1);
		
		// departments
		matrix.set(departments, dept_emp, 0.15);
		matrix.set(dept_emp, departments, 0.15);
		
		matrix.set(departments, dept_manager, 0.15);
		matrix.set(dept_manager, departments, 0.15);
		
		matrix.set(departments, employees, 0.00);
		matrix.set(employees, departments, 0.00);
		
		matrix.set(departments, salaries, 0.00);
		matrix.set(salaries, departments, 0.00);
		
		matrix.set(departments, titles, 0.00);
		matrix.set(titles, departments, 0.00);

		
		// dept_emp
		matrix.set(dept_emp, dept_manager, 0.90);
		matrix.set(dept_manager, dept_emp, 0.90);
		
		matrix.set(dept_emp, employees, 0.20);
		matrix.set(employees, dept_emp, 0.20);
		
		matrix.set(dept_emp, salaries, 0.25);
		matrix.set(salaries, dept_emp, 0.25);
		
		matrix.set(dept_emp, titles, 0.25);
		matrix.set(titles, dept_emp, 0.25);

		// dept_manager
		matrix.set(dept_manager, employees, 0.20);
		matrix.set(employees, dept_manager, 0.20);
		
		matrix.set(dept_manager, salaries, 0.25);
		matrix.set(salaries, dept_manager, 0.25);
		
		matrix.set(dept_manager, titles, 0.25);
		matrix.set(titles, dept_manager, 0.25);
		
		//employees 
		matrix.set(employees, salaries, 0.20);
		matrix.set(salaries, employees, 0.20);
		
		matrix.set(employees, titles, 0.20);
		matrix.set(titles, employees, 0.20);
		
		// salaries
		matrix.set(salaries, titles, 0.40);
		matrix.set(titles, salaries, 0.40);
		
		return matrix;
	}
	
}
