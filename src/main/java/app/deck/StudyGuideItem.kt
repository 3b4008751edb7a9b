/*
 * List row wrapping a StudyGuide, with the fixed type SectionType.STUDYGUIDE.
 */
package app.deck

import app.exam.StudyGuide

class StudyGuideItem (val studyGuide: StudyGuide) : ListItem(SectionType.STUDYGUIDE)
