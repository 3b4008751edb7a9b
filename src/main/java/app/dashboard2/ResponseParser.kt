/*
 * Turns a UTF-8 JSON response body, supplied as bytes, into model objects; the kind passed at
 * construction picks the shape. Kind 0 reads one nation from data.nation, kind 1 reads a list of
 * nations from the data array, and any other kind reads programmes of study with their field of
 * study and key stage. On a parse error, kind 0 returns null and kind 1 returns an empty list,
 * while the other kinds return the programmes read before the error.
 */
package app.dashboard2

import app.codec.Transformer
import app.model2.Nation
import app.model2.PosFieldOfStudy
import app.model2.PosKeyStage
import app.model2.ProgrammeOfStudy

import org.json.JSONObject

class ResponseParser(private val kind:Int) : Transformer {

    override fun transform(body: Any?): Any? {
        when(kind){
            0 -> {
                // The cast sits outside the try, so a body that is null or not a ByteArray throws
                // to the caller instead of becoming null.
                body as ByteArray
                return try {
                    val jsonResponse = JSONObject(body.toString(charset = Charsets.UTF_8))
                    // A missing key or a wrong type makes the getter throw, and the catch turns
                    // that into null. For example, a body without data.nation gives null rather
                    // than a partial Nation.
                    val nationalDataResponse = jsonResponse.getJSONObject("data").getJSONObject("nation")

                    val id = nationalDataResponse.getString("id")
                    val label = nationalDataResponse.getString("label")

                    Nation(id, label)
                } catch (ex: Exception) {
                    null
                }

            }
            1 -> {
                body as ByteArray
                return try {
                    val jsonResponse = JSONObject(body.toString(charset = Charsets.UTF_8))
                    val jsonArray = jsonResponse.getJSONArray("data")
                    val nations = mutableListOf<Nation>()
                    // One malformed entry ends the loop, and the catch returns an empty list,
                    // discarding the nations already added.
                    for (i in 0 until jsonArray.length()) {
                        val nation = jsonArray.getJSONObject(i)
                        val id = nation.getString("id")
                        val label = nation.getString("label")
                        nations.add(Nation(id, label))
                    }
                    nations
                } catch (ex: Exception) {
                    listOf()
                }
            }
            else -> {
                body as ByteArray

                // The JSON is parsed before the try, so an invalid body throws to the caller
                // instead of yielding an empty list.
                val jsonResponse = JSONObject(body.toString(Charsets.UTF_8))
                val programmesList = mutableListOf<ProgrammeOfStudy>()

                try {
                    val responseArray = jsonResponse.getJSONArray("data")
                    for (i in 0 until responseArray.length()) {
                        val tempObject = responseArray.getJSONObject(i)
                        val fieldOfStudy = tempObject.getJSONObject("fieldOfStudy")
                        val keyStage = tempObject.getJSONObject("keyStage")

                        val id = tempObject.getString("id")
                        val label = tempObject.getString("label")
                        val hasTopics = tempObject.getBoolean("hasTopics")
                        val hasExamSpecification = tempObject.getBoolean("hasExamSpecifications")

                        val fieldOfStudyId = fieldOfStudy.getString("id")
                        val fieldOfStudyLabel = fieldOfStudy.getString("label")

                        val fieldOfStudyObject =
                            PosFieldOfStudy(fieldOfStudyId, fieldOfStudyLabel)
                        val keyStageId = keyStage.getString("id")
                        val keyStageLabel = keyStage.getString("label")
                        val keyStageObject = PosKeyStage(keyStageId, keyStageLabel)

                        // A programme is added only after all of its fields have been read, so a
                        // failing entry is never half-added. The final argument is always null
                        // here.
                        programmesList.add(
                            ProgrammeOfStudy(
                                id,
                                label,
                                hasTopics,
                                hasExamSpecification,
                                fieldOfStudyObject,
                                keyStageObject,
                                null
                            )
                        )
                    }
                } catch (ex: Exception) {
                    // Keep whatever was parsed before the failure
                }
                return programmesList
            }
        }
    }
}
