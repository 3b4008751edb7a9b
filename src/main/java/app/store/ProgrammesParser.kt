/*
 * Decodes a UTF-8 JSON response body into a list of ProgrammeOfStudy objects, built from each
 * element of the top-level data array together with its fieldOfStudy, keyStage and type.
 */
package app.store

import app.model2.PosExam
import app.model2.PosFieldOfStudy
import app.model2.PosKeyStage
import app.model2.ProgrammeOfStudy
import org.json.JSONObject

object ProgrammesParser : (ByteArray) -> List<ProgrammeOfStudy> {

    // Parsing stops at the first malformed entry; the entries read so far are returned.
    override fun invoke(body: ByteArray) = with (body.toString(Charsets.UTF_8)) {

        // The JSONObject is built outside any try, so a body that is not a JSON object throws
        // JSONException to the caller instead of yielding an empty list.
        val json = JSONObject(this)
        ArrayList<ProgrammeOfStudy>().also { list ->

            val programmes = try {
                json.getJSONArray("data")
            } catch (ex: Exception) {
                // return@also leaves only the also block, so the function still returns the list
                // built so far; a missing data array gives an empty list.
                return@also
            }

            // Entries are read in order, so with three items where the second lacks keyStage, the
            // result holds only the first.
            for (i in 0 until programmes.length()) {

                val item = try {
                    programmes.getJSONObject(i)
                } catch (ex: Exception) {
                    return@also
                }

                // The run block's last expression, the built ProgrammeOfStudy, is what gets added;
                // any failed lookup jumps out before the add happens.
                list.add(item.run {

                    val fields = try {
                        getJSONObject("fieldOfStudy")
                    } catch (ex: Exception) {
                        return@also
                    }

                    val keyStage = try {
                        getJSONObject("keyStage")
                    } catch (ex: Exception) {
                        return@also
                    }

                    // The type comparison ignores case, so "Exam" and "EXAM" both count as exam,
                    // while a value such as "course" takes the non-exam branch; a missing type
                    // stops parsing.
                    val isExam = try {
                        getString("type").equals("exam", ignoreCase = true)
                    } catch (ex: Exception) {
                        return@also
                    }

                    // Exam entries take id and label from the nested programmeOfStudy and keep
                    // their own id and label as examDetail. Other entries use their own id and
                    // label with no exam.
                    if (isExam) {
                        val map = try {
                            getJSONObject("programmeOfStudy")
                        } catch (ex: Exception) {
                            return@also
                        }
                        try {
                            // hasTopics and hasExamSpecifications come from the outer entry, not
                            // from the nested programmeOfStudy.
                            ProgrammeOfStudy(
                                    id = map.getString("id"),
                                    label = map.getString("label"),
                                    hasTopics = getBoolean("hasTopics"),
                                    hasExamSpecs = getBoolean("hasExamSpecifications"),
                                    fieldOfStudy = PosFieldOfStudy(fields.getString("id"), fields.getString("label")),
                                    keyStage = PosKeyStage(keyStage.getString("id"), keyStage.getString("label")),
                                    exam = PosExam(getString("id"), getString("label"))
                            )
                        } catch (ex: Exception) {
                            return@also
                        }

                    } else {
                        try {
                            // This branch never reads programmeOfStudy, so a non-exam entry may
                            // omit it.
                            ProgrammeOfStudy(
                                    id = getString("id"),
                                    label = getString("label"),
                                    fieldOfStudy = PosFieldOfStudy(fields.getString("id"), fields.getString("label")),
                                    keyStage = PosKeyStage(keyStage.getString("id"), keyStage.getString("label")),
                                    hasTopics = getBoolean("hasTopics"),
                                    hasExamSpecs = getBoolean("hasExamSpecifications"),
                                    exam = null)
                        } catch (ex: Exception) {
                            return@also
                        }
                    }
                })
            }
        }
    }
}
