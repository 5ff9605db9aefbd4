package app;

/**
 * The Class Movie.
 */
public final class Movie {

  /** The movie name. */
  String movieName;

  /** The Movie star cast. */
  String starCast;

  /**
   * Instantiates a new movie.
   * 
   * @param inname
   *          movie index, not stored
   * @param movieName
   * @param starCast
   */
  public Movie(String inname, String movieName, String starCast) {
    // Fields are package-private, so other classes in the package read them directly.
    this.movieName = movieName;
    this.starCast = starCast;
  }
}
