package uk.co.quarator.iDAuth.v5.usercore

/**
 * Builds a UserCore from each stored shape. As with the token DTOs, a missing expiry time means
 * the JSON was not of that shape: the !! throws and the token store tries the next shape.
 */
object UserCoreDtoMapper {

    @JvmStatic
    fun fromUserCoreDto(dto: UserCoreDto): UserCore = UserCore(
        dto.displayName, dto.ageBracket, dto.postcodeArea, dto.pseudonym, dto.enablePersonalisation,
        dto.upliftNeeded, dto.mailVerified, dto.hasLinkToParent, dto.hasPermissionToComment,
        dto.hasDisplayNamePermission, dto.expiryTime!!, dto.credential, dto.profileCount ?: 0
    )

    @JvmStatic
    fun fromLegacyUserCoreDto(dto: LegacyUserCoreDto): UserCore = UserCore(
        dto.displayName, dto.ageBracket, dto.postcodeArea, dto.pseudonym, dto.enablePersonalisation,
        dto.upliftNeeded, dto.mailVerified, dto.hasLinkToParent, dto.hasPermissionToComment,
        dto.hasDisplayNamePermission, dto.expiryTime!!, dto.credential, dto.profileCount ?: 0
    )

    @JvmStatic
    fun fromNewsSolmevanLegacyUserCoreDto(dto: NewsSolmevanLegacyUserCoreDto): UserCore = UserCore(
        dto.displayName, dto.ageBracket, dto.postcodeArea, null, dto.enablePersonalisation,
        dto.upliftNeeded, dto.mailVerified, dto.hasLinkToParent, dto.hasPermissionToComment,
        dto.hasDisplayNamePermission, dto.expiryTime!!, dto.credential, dto.profileCount ?: 0
    )
}
