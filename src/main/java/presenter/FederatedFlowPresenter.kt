package presenter

/** What starts the federated (browser) sign-in; held by the federated-flow provider. */
interface FederatedFlowPresenter
