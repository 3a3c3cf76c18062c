/*
 * Serializable argument pairing a pass name with its ticket offer conditions.
 */
package kr.co.belrato.waug.model.weldaLor.pass.serialize

import java.io.Serializable

import kr.co.belrato.core.data.entity.weldaLor.PassOffersEntity

data class PrilaVoInfoArg(
    val passName: String,
    val conditions: List<PassOffersEntity.PassProductEntity.PassTicketEntity.TicketOfferEntity.ConditionEntity>
) : Serializable
