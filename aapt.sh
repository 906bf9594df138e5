# Unpacks the AARs in target/aar and has aapt make R for the app and each library.
set -e
mkdir -p target/classes target/generated-sources/r
res=() pkgs=()
for aar in target/aar/*.aar; do
  dir=${aar%.aar}
  mkdir -p "$dir" && (cd "$dir" && jar xf "$OLDPWD/$aar")
  [ -f "$dir/classes.jar" ] && (cd target/classes && jar xf "$OLDPWD/$dir/classes.jar")
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F target/resources.ap_
