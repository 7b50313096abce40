package soldelix.openshop.validation.test;

/**
 * 	Just a simple bean used to demonstrate the use of
 * 	ReferenceDataProvider.
 */
public class Statistic {

	private int assists;
	private int rebound;
	private int points;


	/**
	 * Argument order is assists, rebound, points. There are no setters, so OGNL expressions can
	 * read these values but cannot change them.
	 */
	public Statistic(int assists, int rebound, int points) {
		this.assists = assists;
		this.rebound = rebound;
		this.points = points;
	}


	//--------------------------------------------------------------------------
	//  Getter- and setter-methods
	//--------------------------------------------------------------------------

	/**
	 * Method is used to access the property of the Statistic object through 
	 * an OGNL expression.
	 *
	 * @return the number of assists of the Statistic object
	 */
	public int getAssists() {
	
		return assists;
	}

	/**
	 * Method is used to access the property of the Statistic object through 
	 * an OGNL expression.
	 *  
	 * @return the number of rebound points of the Statistic object
	 */
	public int getRebound() {

		return rebound;
	}

	/**
	 * Method is used to access the property of the Statistic object through 
	 * an OGNL expression.
	 * 
	 * @return the number of points of the Statistic object
	 */
	public int getPoints() {
	
		return points;
	}
}
