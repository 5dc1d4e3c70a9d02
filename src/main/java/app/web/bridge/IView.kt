package app.web.bridge

/**
 * Marks what a presenter drives: the app, its activities, fragments and dialogs.
 */
interface IView
