package com.quavavex.bbpaylibrary.other_model;

/**
 * Answer of wallet/balance: the wallet of one coin, the same shape as AccountWalletHouseData
 * (the app reads availableBalance).
 */
public class CoinBalanceBean extends AccountWalletHouseData {
}
