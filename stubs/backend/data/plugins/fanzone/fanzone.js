// The fan zone's pages talk to the app through its bridge ("Android") and its callbacks.
var gb = { onload: function () {}, onappear: function () {} };
function loadEntries() {
  Android.post("obvizo://gbrequest", JSON.stringify({
    url: "http://127.0.0.1:18087/plugin-api/guestbook", method: "GET",
    successCallback: "showEntries", errorCallback: "showError"
  }));
}
function gbCallback(name, args) { window[name].apply(null, args); }
function showEntries(result) {
  var list = document.getElementById("entries");
  list.innerHTML = "";
  result.entries.forEach(function (e) {
    var item = document.createElement("li");
    item.textContent = e.name + ": " + e.message;
    list.appendChild(item);
  });
}
function showError(code) { alert("Error " + code); }
