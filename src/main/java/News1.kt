/*
 * Holds one news item read by Gson and exposes its nullable JSON strings as non-null values; a
 * null title throws IllegalArgumentException when the constructor runs.
 */
import com.google.gson.annotations.SerializedName

data class News1(
  @SerializedName("title")
  private val _title:String?,
  @SerializedName("body")
  private val _body:String? = "",
  val viewCount:Int = 0,
  val payWall:Boolean = false,
  @SerializedName("titleImage")
  private val _titleImage:String? ="",
) {

  init {
    // Fail fast when the title is missing
    title
  }

  val title: String
    get() = _title ?: throw IllegalArgumentException("Title is required")

  /**
   * A null body becomes the empty string, so readers never have to handle null.
   */
  val body: String
    get() = _body ?: ""

  val titleImage: String
    get() = _titleImage ?: ""
}
