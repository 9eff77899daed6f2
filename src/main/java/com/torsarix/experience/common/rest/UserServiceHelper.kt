/*
 * Wraps the user-related REST calls in single functions that show a loading indicator on a root
 * view, send the request through a new UserServiceManager, hide the indicator when the reply
 * arrives, and then either run the caller's success lambda or show a snackbar with the parsed API
 * error or the failure message. Some flows are chained. Facebook sign-in creates a user and then
 * runs performLogin. performLogin gets an OAuth token, fetches the current user, reports the app
 * login and only then calls back. Most flows that receive a User store it in SettingsManager, so
 * later screens read the same user.
 */
package com.torsarix.experience.common.rest

import android.content.Context
import android.support.design.widget.Snackbar
import android.support.v4.app.Fragment
import android.view.View
import android.widget.Toast

import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginResult
import com.facebook.login.widget.LoginButton
import com.torsarix.experience.common.R
import com.torsarix.experience.common.rest.model.ApiError
import com.torsarix.experience.common.rest.model.Referral
import com.torsarix.experience.common.rest.model.User
import com.torsarix.experience.common.rest.model.UserSettingsPages
import com.torsarix.experience.common.rest.model.enums.ErrorCode
import com.torsarix.experience.common.rest.model.enums.InterestType
import com.torsarix.experience.common.rest.model.enums.RoleName
import com.torsarix.experience.common.rest.oauth.AccessToken
import com.torsarix.experience.common.rest.oauth.LoginManager
import com.torsarix.experience.common.rest.oauth.OauthLoginException
import com.torsarix.experience.common.rest.oauth.OnLoginCompletedCallback
import com.torsarix.experience.common.util.SettingsManager
import com.torsarix.experience.common.util.Tools
import com.torsarix.experience.common.util.view.AVLoadingIndicatorHelper

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Holds no state of its own. Each call builds its own UserServiceManager, LoginManager or
 * SettingsManager from the given context, and the only thing two calls share is the indicator and
 * snackbar on rootView.
 */
object UserServiceHelper {

	/**
	 * Requests a registration token for msisdn. Unlike the other helpers, an HTTP error with a
	 * body goes to the caller's error lambda instead of a snackbar. A network failure still shows
	 * a snackbar and runs neither lambda.
	 */
	fun requestRegistrationToken(context: Context, rootView: View, msisdn: String, successBody: () -> Unit, error: (ApiError) -> Unit) {
		AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
		UserServiceManager(context).requestRegistrationToken(msisdn,
				object : Callback<Void> {
					override fun onResponse(call: Call<Void>?,
                                            response: Response<Void>) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						if (response.isSuccessful) {
							successBody()
						} else if (response.errorBody() != null) {
							val apiError = ErrorUtils.parseApiError(UserService.retrofit, response)
							error(apiError)
						}
					}

					override fun onFailure(call: Call<Void>?,
                                           t: Throwable) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
					}
				})
	}

	/**
	 * Checks the token sent for msisdn. There is no error lambda, so the caller only learns of
	 * success; every failure is shown here as a snackbar.
	 */
	fun validateRegistrationToken(context: Context, rootView: View,
								  msisdn: String, token: String, successBody: () -> Unit) {
		AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
		UserServiceManager(context).validateRegistrationToken(msisdn, token,
				object : Callback<Void> {
					override fun onResponse(call: Call<Void>?,
                                            response: Response<Void>) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						if (response.isSuccessful) {
							successBody()
						} else if (response.errorBody() != null) {
							val apiError = ErrorUtils.parseApiError(UserService.retrofit, response)
							when {
								// A CONFLICT code is shown as the localized incorrect-code string
								// instead of the server's text. Every other code shows
								// apiError.errorMessage verbatim.
								apiError.code == ErrorCode.CONFLICT -> {
                                    val message = context.getString(R.string.incorrect_code)
									Tools.showSnackbarSafe(rootView, message, Snackbar.LENGTH_LONG)
								}
								else -> Tools.showSnackbarSafe(rootView, apiError.errorMessage, Snackbar.LENGTH_LONG)
							}
						}
					}

					override fun onFailure(call: Call<Void>?,
                                           t: Throwable) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
					}
				})
	}

	fun checkUsername(context: Context, rootView: View, username: String, successBody: (Boolean) -> Unit) {
		AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
		UserServiceManager(context).checkusername(username,
				object : Callback<Boolean> {
					override fun onResponse(call: Call<Boolean>?,
                                            response: Response<Boolean>) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						if (response.isSuccessful) {
							// The `!!` throws if a successful response has an empty body. The same
							// holds for getReferrals, getMySettingsPages and
							// getHostPlanExpiration.
							successBody(response.body()!!)
						} else if (response.errorBody() != null) {
							val apiError = ErrorUtils.parseApiError(UserService.retrofit, response)
							Tools.showSnackbarSafe(rootView, apiError.errorMessage, Snackbar.LENGTH_LONG)
						}
					}

					override fun onFailure(call: Call<Boolean>?,
                                           t: Throwable) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
					}
				})
	}

	/**
	 * Only configures the button and registers a callback; no request happens until the user taps
	 * it. The Facebook SDK reports through callbackManager, so the caller must forward activity
	 * results to that same callbackManager. The result is reached only through successBody, after
	 * the whole create-then-login chain succeeds.
	 */
	fun facebookLogin(context: Context, rootView: View, facebookLoginButton: LoginButton,
					  callbackManager: CallbackManager, fragment: Fragment, successBody: (User, Int) -> Unit) {
		val facebookPermissions = "email"
		facebookLoginButton.setReadPermissions(facebookPermissions)
		facebookLoginButton.fragment = fragment
		facebookLoginButton.registerCallback(callbackManager,
				object : FacebookCallback<LoginResult> {
					override fun onSuccess(loginResult: LoginResult) {
						// Ends the Facebook SDK session at once. Only the token string from
						// loginResult is used, and the app's own session comes from createUserFb
						// followed by performLogin.
						com.facebook.login.LoginManager.getInstance().logOut()
						AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
						UserServiceManager(context).createUserFb(loginResult.accessToken.token,
								object : Callback<User> {
									override fun onResponse(call: Call<User>?,
                                                            response: Response<User>) {
										AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
										if (response.isSuccessful) {
											val user = response.body()
											// Stores the created user first. performLogin later
											// overwrites it with the User returned by me().
											SettingsManager(context).user = user
											// Logs in with the username and password carried in
											// the created user's body; each `!!` throws if that
											// field is null. successBody receives this created
											// User, not the one performLogin passes to its lambda,
											// together with the raw HTTP status code of the create
											// call.
											UserServiceHelper.performLogin(context, rootView, user!!.username!!, user.password!!) {
												successBody(user, response.code())
											}
										} else if (response.errorBody() != null) {
											val apiError = ErrorUtils.parseApiError(UserService.retrofit, response)
											Tools.showSnackbarSafe(rootView, apiError.errorMessage, Snackbar.LENGTH_LONG)
										}
									}

									override fun onFailure(call: Call<User>?,
                                                           t: Throwable) {
										AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
										Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
									}
								})
					}

					override fun onCancel() {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
					}

					override fun onError(exception: FacebookException) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						Tools.showSnackbarSafe(rootView, exception.localizedMessage, Snackbar.LENGTH_LONG)
					}
				})
	}

	/**
	 * Runs three steps in order: LoginManager.loginUser obtains an access token, me() fetches the
	 * profile with it, and postAppLogin reports the login. Only after that is the user stored and
	 * successBody called. The indicator is shown once and hidden either when me() answers or when
	 * the login itself fails.
	 */
	fun performLogin(context: Context, rootView: View, username: String, password: String,
                     successBody: (User) -> Unit) {
		AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
		LoginManager(context).loginUser(username, password, object : OnLoginCompletedCallback {
			override fun onSuccess(accessToken: AccessToken) {
				UserServiceManager(context).me(object : Callback<User> {
					override fun onResponse(call: Call<User>?, response: Response<User>) {
						// Hidden before postAppLogin finishes, so the last network step runs with
						// no indicator on screen.
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						if (response.isSuccessful) {
							postAppLogin(context) {
								val user = response.body()
								SettingsManager(context).user = user
								successBody(user!!)
							}
						} else if (response.errorBody() != null) {
							val apiError = ErrorUtils.parseApiError(UserService.retrofit, response)
							Tools.showSnackbarSafe(rootView, apiError.errorMessage, Snackbar.LENGTH_LONG)
						}

					}

					override fun onFailure(call: Call<User>?, t: Throwable) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
					}
				})
			}

			override fun onFailure(errorMessage: String) {
				AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
                var message = errorMessage
                // A case-sensitive substring match: any login failure message containing "Bad
                // Credentials" is replaced by the localized invalid-credentials text, and any
                // other message is shown unchanged.
                if (message.contains("Bad Credentials")) {
                    message = context.getString(R.string.invalid_credentials)
                }
				Tools.showSnackbarSafe(rootView, message, Snackbar.LENGTH_LONG)
			}
		})
	}

	/**
	 * Ignores the outcome: successBody runs on any HTTP response, successful or not, and also on a
	 * network failure, so this notification never blocks the login that depends on it. It shows no
	 * indicator and no message.
	 */
	fun postAppLogin(context: Context, successBody: () -> Unit) {
		val userServiceManager = UserServiceManager(context)
		userServiceManager.postAppLogin(object : Callback<Void> {
			override fun onResponse(call: Call<Void>, response: Response<Void>) {
				successBody()
			}

			override fun onFailure(call: Call<Void>, t: Throwable) {
				successBody()
			}
		})
	}

	/**
	 * Posts the chosen interest type. Only success reaches the caller; every error is shown as a
	 * snackbar.
	 */
	fun postCustomerInterest(context: Context, rootView: View, interestType: InterestType, successBody: () -> Unit) {
		AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
		UserServiceManager(context).postCustomerInterest(interestType,
				object : Callback<Void> {
					override fun onResponse(call: Call<Void>?,
                                            response: Response<Void>) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						if (response.isSuccessful) {
							successBody()
						} else if (response.errorBody() != null) {
							val apiError = ErrorUtils.parseApiError(UserService.retrofit, response)
							Tools.showSnackbarSafe(rootView, apiError.errorMessage, Snackbar.LENGTH_LONG)
						}
					}

					override fun onFailure(call: Call<Void>?,
                                           t: Throwable) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
					}
				})
	}

	fun updateRoles(context: Context, rootView: View, newRoles: ArrayList<RoleName>, oldRoles: ArrayList<RoleName>, successBody: () -> Unit) {
		AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)

		// The request carries the union of both lists, with duplicates removed by the set. For
		// example, new [A, B] and old [B, C] send {A, B, C} in no fixed order. The old roles are
		// always included, so this request never leaves out a role the caller passed as old.
		val roles = HashSet<RoleName>()
		roles.addAll(newRoles)
		roles.addAll(oldRoles)

		UserServiceManager(context).updateUserRoles(roles.toTypedArray(),
				object : Callback<User> {
					override fun onResponse(call: Call<User>?,
                                            response: Response<User>) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						// The User returned by the update is not stored. Instead the access token
						// is refreshed, and only inside its callback is the profile fetched again
						// with me() and stored, so the saved user comes from a call made after the
						// refresh.
						if (response.isSuccessful) {
							try {
								LoginManager(context).refreshAccessTokenAsync {
									UserServiceManager(context).me(object : Callback<User> {
										override fun onResponse(call: Call<User>?,
                                                                response: Response<User>) {
											AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
											if (response.isSuccessful) {
												val user = response.body()
												SettingsManager(context).user = user
												successBody()
											} else if (response.errorBody() != null) {
												// Shows the raw error body text rather than a parsed
												// ApiError. OkHttp's ResponseBody.string() reads the
												// body stream, so it can be read only once here.
												Tools.showSnackbarSafe(rootView, response.errorBody()!!.string(), Snackbar.LENGTH_LONG)
											}
										}

										override fun onFailure(call: Call<User>?,
                                                               t: Throwable) {
											AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
											Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
										}
									})
								}

							} catch (e: OauthLoginException) {
                                val message = context.getString(R.string.LOG_out_force_message)
								Toast.makeText(context, message, Toast.LENGTH_LONG).show()
								LoginManager(context).logout()
							}
						} else if (response.errorBody() != null) {
							val apiError = ErrorUtils.parseApiError(UserService.retrofit, response)
							Tools.showSnackbarSafe(rootView, apiError.errorMessage, Snackbar.LENGTH_LONG)
						}
					}

					override fun onFailure(call: Call<User>?,
                                           t: Throwable) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
					}
				})
	}

	/**
	 * Sends the referrer, stores the User the server returns, and then calls successBody with no
	 * arguments. Callers read the updated user from SettingsManager.
	 */
	fun updateUserRefer(context: Context, rootView: View, referrer: String, successBody: () -> Unit) {
		AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
		UserServiceManager(context).updateUserReferrer(referrer,
				object : Callback<User> {
					override fun onResponse(call: Call<User>?,
                                            response: Response<User>) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						if (response.isSuccessful) {
							val user = response.body()
							SettingsManager(context).user = user
							successBody()
						} else if (response.errorBody() != null) {
							val apiError = ErrorUtils.parseApiError(UserService.retrofit, response)
							Tools.showSnackbarSafe(rootView, apiError.errorMessage, Snackbar.LENGTH_LONG)
						}
					}

					override fun onFailure(call: Call<User>?,
                                           t: Throwable) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
					}
				})
	}

	/**
	 * Fetches the referral list and passes the body to the caller unchanged; an empty list is
	 * still a success.
	 */
	fun getReferrals(context: Context, rootView: View,
                     successBody: (ArrayList<Referral>) -> Unit) {
		AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
		UserServiceManager(context).getReferrals(
				object : Callback<ArrayList<Referral>> {
					override fun onResponse(call: Call<ArrayList<Referral>>?,
                                            response: Response<ArrayList<Referral>>) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						if (response.isSuccessful) {
							successBody(response.body()!!)
						} else if (response.errorBody() != null) {
							val apiError = ErrorUtils.parseApiError(UserService.retrofit, response)
							Tools.showSnackbarSafe(rootView, apiError.errorMessage, Snackbar.LENGTH_LONG)
						}
					}

					override fun onFailure(call: Call<ArrayList<Referral>>?,
                                           t: Throwable) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
					}
				})
	}

	/**
	 * When displayLoading is false, the request runs quietly: no indicator is shown and network
	 * failures show nothing. HTTP errors that carry a body are still shown, and
	 * hideLoadingIndicator is still called in both callbacks.
	 */
	fun getMySettingsPages(context: Context, rootView: View, displayLoading: Boolean, successBody: (UserSettingsPages) -> Unit) {
		if (displayLoading) {
			AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
		}
		UserServiceManager(context).getMySettingsPages(
				object : Callback<UserSettingsPages> {
					override fun onResponse(call: Call<UserSettingsPages>?,
                                            response: Response<UserSettingsPages>) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						if (response.isSuccessful) {
							successBody(response.body()!!)
						} else if (response.errorBody() != null) {
							val apiError = ErrorUtils.parseApiError(UserService.retrofit, response)
							Tools.showSnackbarSafe(rootView, apiError.errorMessage, Snackbar.LENGTH_LONG)
						}
					}

					override fun onFailure(call: Call<UserSettingsPages>?,
                                           t: Throwable) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						if (displayLoading) {
							Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
						}
					}
				})
	}

	/**
	 * Passes the Long body to the caller unchanged; no unit or time conversion is applied here.
	 */
	fun getHostPlanExpiration(context: Context, rootView: View, successBody: (Long) -> Unit) {
		AVLoadingIndicatorHelper.showLoadingIndicator(context, rootView)
		UserServiceManager(context).getHostPlanExpiration(
				object : Callback<Long> {
					override fun onResponse(call: Call<Long>?,
                                            response: Response<Long>) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						if (response.isSuccessful) {
							successBody(response.body()!!)
						} else if (response.errorBody() != null) {
							val apiError = ErrorUtils.parseApiError(UserService.retrofit, response)
							Tools.showSnackbarSafe(rootView, apiError.errorMessage, Snackbar.LENGTH_LONG)
						}
					}

					override fun onFailure(call: Call<Long>?,
                                           t: Throwable) {
						AVLoadingIndicatorHelper.hideLoadingIndicator(rootView)
						Tools.showSnackbarSafe(rootView, ErrorUtils.manageOnFailureMessage(context, t), Snackbar.LENGTH_LONG)
					}
				})
	}
}
