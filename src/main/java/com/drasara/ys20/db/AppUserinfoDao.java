/*
 * Declares the operations on UserInfor rows: single and bulk insert, delete, clearing, and reading
 * the first or all users.
 */
package com.drasara.ys20.db;

import com.drasara.ys20.entity.AppUser;

import java.util.List;

/**
 * 访问userInfor
 */
public interface AppUserinfoDao {

    void insert(AppUser users);

    public void insertAll(AppUser... users);

    void delete(AppUser user);

    public void clearAll();

    AppUser getUser(); //获取用户信息(获取第一个)

    List<AppUser> getAll();
}
