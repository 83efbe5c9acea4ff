package sections

/** The kinds of home feed section that have a header action. */
class HomeSections {
    /**
     * Only these two section kinds get a header action.
     */
    enum class Type { NEWSPAPER, RSS }
}
