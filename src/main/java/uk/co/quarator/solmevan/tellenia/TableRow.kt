package uk.co.quarator.solmevan.tellenia

import app.core.util.m_2

/**
 * type and cells are both required; cells may be an empty list.
 */
@m_2(generateAdapter = true)
data class TableRow(
    val type: String,
    val cells: List<String>,
)
